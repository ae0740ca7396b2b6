#!/bin/bash
# Android resources and sources for the Maven build (called by pom.xml in generate-sources).
# $1 is the build directory. 1. copies src/main/java, less the files listed in $2, to $1/src-main;
# 2. unpacks the AARs: classes onto the class path, res/ for aapt;
# 3. runs Debian's aapt (v1) twice: pass 1 finds the resource names, pass 2 pins the ids of the committed
#    R classes through a public.xml, so that every id they name keeps its value;
# 4. writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk

rm -rf $T/src-main $T/classes $T/test-classes $T/aar $T/aapt $T/generated-sources/aapt $T/maven-status
mkdir -p $T/src-main $T/classes $T/test-classes $T/aar $T/aapt/pin/res/values $T/generated-sources/aapt
cp -r src/main/java/. $T/src-main/
while read -r f; do
  [ -n "$f" ] && rm -f "$T/src-main/$f"
done <<< "$(echo "${2:-}" | tr -s ' \t' '\n\n')"

# AARs: classes.jar and libs/*.jar into the class directory, res/ and the manifest kept for aapt.
unpack() { # $1 aar, $2 class directory
  local name; name=$(basename "$1" .aar); local d=$T/aar/$name
  mkdir -p "$d"; unzip -q -o "$1" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d "$2"; done
  if [ -d "$d/res" ]; then
    # aapt v1 reads neither <id name=".."/> nor a format on android: attrs inside a styleable.
    find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]+") format="[^"]+"#\1#g' -e 's#<attr format="[^"]+" (name="android:[^"]+")#<attr \1#g' {} +
  fi
}
for a in $T/aars/main/*.aar; do unpack "$a" $T/classes; done
for a in $T/aars/test/*.aar; do [ -f "$T/aars/main/$(basename "$a")" ] || unpack "$a" $T/test-classes; done

RES=(); PKGS=(com.zenvotra.tradeinsdk tradein.sdk.base)
for d in $T/aar/*/; do
  [ -d "$d/res" ] && [[ $d != */monitor-* && $d != */espresso-* ]] && RES+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ "$p" != androidx.cardview ] && PKGS+=("$p")   # androidx.cardview.R is committed
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

# The framework res that Debian ships is API 29; core declares android:lStar (API 31).
mkdir -p $T/aapt/fw/res/values
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > $T/aapt/fw/AndroidManifest.xml
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' > $T/aapt/fw/res/values/attrs.xml
aapt package -f -x -M $T/aapt/fw/AndroidManifest.xml -S $T/aapt/fw/res -F $T/aapt/fwstub.apk 2>&1 | grep -v 'entryCount' || true

run_aapt() { # $@ extra -S
  rm -f $T/aapt/resources.ap_
  aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW -I $T/aapt/fwstub.apk \
    "$@" -S src/main/res "${RES[@]}" $( [ -d src/main/assets ] && echo -A src/main/assets ) \
    -J $T/generated-sources/aapt --extra-packages "$EXTRA" \
    --output-text-symbols $T/aapt -F $T/aapt/resources.ap_ 2>&1 | grep -v 'entryCount' || true
  [ -f $T/aapt/resources.ap_ ] || { echo "aapt failed" >&2; exit 1; }
}
run_aapt
mv $T/aapt/R.txt $T/aapt/R1.txt
python3 - "$T" <<'PY'
import re, sys, glob, os
T = sys.argv[1]
have = set()
for line in open(f'{T}/aapt/R1.txt'):
    p = line.split()
    if p[0] == 'int' and p[1] != 'styleable': have.add((p[1], p[2]))
styles = {}
for f in glob.glob('src/main/res/values*/*.xml') + glob.glob(f'{T}/aar/*/res/values*/*.xml'):
    for n in re.findall(r'<style\s+name="([^"]+)"', open(f, encoding='utf-8').read()):
        styles[n.replace('.', '_')] = n
pins, committed = {}, {}
for f in ['zenvotra/sdk/coresdk/R.java', 'androidx/cardview/R.java', 'androidx/test/core/R.java', 'androidx/test/core/ktx/R.java']:
    kind = None
    for line in open('src/main/java/' + f):
        m = re.search(r'class (\w+) \{', line)
        if m: kind = m.group(1)
        m = re.search(r'static final int (\w+) = (\d+);', line)
        if m and kind != 'styleable':
            name = styles.get(m.group(1), m.group(1)) if kind == 'style' else m.group(1)
            committed[kind] = int(m.group(2)) >> 16 & 0xff
            if (kind, m.group(1)) in have: pins[(kind, name)] = int(m.group(2))
# aapt v1 fills unpinned types into the lowest free type ids, and type 0x01 must be attr or empty:
# give every other type the first free id from 0x02 on, by pinning its first entry.
free = (t for t in range(2, 0x100) if t not in committed.values())
for kind in sorted({k for k, _ in have} - {k for k, _ in pins}):
    name = min(n for k, n in have if k == kind)
    pins[(kind, styles.get(name, name) if kind == 'style' else name)] = 0x7f000000 | (committed.get(kind) or next(free)) << 16
with open(f'{T}/aapt/pin/res/values/public.xml', 'w') as out:
    out.write('<resources>\n')
    for (kind, name), v in sorted(pins.items()):
        if kind == 'id': out.write(f'  <item type="id" name="{name}"/>\n')
        out.write(f'  <public type="{kind}" name="{name}" id="0x{v:08x}"/>\n')
    out.write('</resources>\n')
PY
run_aapt -S $T/aapt/pin/res
# The committed R classes stay; drop aapt's copies of them.
rm -f $T/generated-sources/aapt/zenvotra/sdk/coresdk/R.java $T/generated-sources/aapt/androidx/cardview/R.java

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/aapt/resources.ap_
android_custom_package=zenvotra.sdk.coresdk
PROPS
