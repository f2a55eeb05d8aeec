#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into TARGET/aars (classes onto the class path), has Debian's aapt
# write R for the app, for each AndroidX AAR and for com.diycoder.citypick, packs the resources into
# TARGET/resources.ap_, and writes the test_config.properties through which Robolectric finds the app.
set -euo pipefail
T=${1:-target}
mkdir -p "$T/aar" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=com.diycoder.citypick
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    case "$name" in androidx.cardview*) continue ;; esac
    dir="$T/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$T/classes"
        done
    fi
    # the old support library and android.arch only serve Glide's class look-ups: no resources
    case "$name" in com.android.support*|android.arch*) continue ;; esac
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
    # an AAR whose R.txt names resources reads its own R, which aapt writes here
    [ -s "$dir/R.txt" ] && pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" \
    --extra-packages "$pkgs" -F "$T/resources.ap_"
T_ABS=$(cd "$T" && pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T_ABS/resources.ap_
android_custom_package=cn.bralevik.com.myapplication
PROPS
