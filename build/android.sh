#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AndroidX AARs' classes onto the class
# path, links the app's and the AARs' resources with Debian's aapt into target/resources.ap_,
# generates the libraries' R classes, and tells Robolectric where the app's files are.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=$root/target
framework=/usr/share/android-framework-res/framework-res.apk

# Classes: main AARs into target/classes, test-only AARs into target/test-classes.
stamp=$(ls "$t/aars/main" "$t/aars/all" | md5sum)
if [ "$(cat "$t/aars/.stamp" 2>/dev/null)" != "$stamp" ]; then
    rm -rf "$t/classes" "$t/test-classes" "$t/aar-res"
    mkdir -p "$t/classes" "$t/test-classes" "$t/aar-res"
    for aar in "$t"/aars/all/*.aar; do
        name=$(basename "$aar" .aar)
        if [ -f "$t/aars/main/$name.aar" ]; then dest=$t/classes; else dest=$t/test-classes; fi
        tmp=$(mktemp -d)
        unzip -q -o "$aar" -d "$tmp"
        [ -f "$tmp/classes.jar" ] && unzip -q -o "$tmp/classes.jar" -d "$dest"
        if [ "$dest" = "$t/classes" ] && [ -d "$tmp/res" ] && [ -n "$(ls -A "$tmp/res")" ]; then
            mkdir -p "$t/aar-res/$name"
            cp -r "$tmp/res" "$t/aar-res/$name/res"
            sed -n 's/.*package="\([^"]*\)".*/\1/p' "$tmp/AndroidManifest.xml" | head -n 1 > "$t/aar-res/$name/package"
            # aapt2 writes ids as <id name="x"/>; Debian's aapt reads only <item type="id" .../>.
            find "$t/aar-res/$name/res" -name '*.xml' -path '*values*' -exec \
                sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
        rm -rf "$tmp"
    done
    echo "$stamp" > "$t/aars/.stamp"
fi

# Resources: the app's own res, then each AAR's, linked against the framework.
args=(-S src/main/res)
packages=()
for dir in "$t"/aar-res/*/; do
    args+=(-S "$dir/res")
    packages+=("$(cat "$dir/package")")
done
gen=$t/generated-sources/r
rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m -M src/main/AndroidManifest.xml "${args[@]}" --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -I "$framework" -A src/main/assets \
    -F "$t/resources.ap_" -J "$gen"
# The app's own R is hand-written (io.ingame.app.R$...): only the libraries' R classes are kept.
rm -f "$gen/io/ingame/app/R.java"

mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=io.ingame.app
PROPS
