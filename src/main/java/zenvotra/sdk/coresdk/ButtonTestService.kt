/*
 * beginTest stores the model, hands it a reference to this service through hardwareKeyDispatcher,
 * and registers handleEvent for the model's buttonType. When a key code matching that type
 * arrives, the state becomes Pressed and is reported through the model's buttonState callback.
 */
package zenvotra.sdk.coresdk

class ButtonTestService( testName: String
                               , buttonHwImp: IntCallbackRegistrar
): ServiceWrapper<ButtonDiagnosticModel,Any> {

    private val buttonHw: IntCallbackRegistrar = buttonHwImp

    private var currentModel: ButtonDiagnosticModel? = null

    private var buttonState: ButtonState = ButtonState.Released

    /**
     * Key codes other than the current model's buttonType are ignored; with no model set, nothing
     * matches.
     */
    fun handleEvent(key: Int) {
        if (key == currentModel?.buttonType) {
            buttonState = ButtonState.Pressed
            currentModel?.buttonState?.invoke(buttonState)
        }
    }

    /**
     * The model must be set before the callback is registered, since handleEvent reads
     * currentModel.
     */
    override fun beginTest(model: ButtonDiagnosticModel): Boolean {
        currentModel = model
        currentModel?.hardwareKeyDispatcher?.invoke(EventHandlerReference(this))
        buttonHw.setCallback(currentModel?.buttonType ?: 0, ::handleEvent)
        return true
    }

    /**
     * Accepts every model, so beginTest must only be given button models.
     */
    override fun handleMessage(model: Any): Boolean = true

    /**
     * buttonState is only ever set to Pressed here; reset leaves it and currentModel as they are.
     */
    override fun reset() {}
}
