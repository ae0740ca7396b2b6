/*
 * Five biometric statuses, one constant each, with no data attached.
 */
package zenvotra.sdk.coresdk

enum class BiometricStatus {
    AVAILABLE,
    NOT_SUPPORTED,
    FAIL_UNAVAILABLE,
    NEED_ENROLL,
    SECURITY_UPDATES_FIRST
}
