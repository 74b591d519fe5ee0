#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the support AARs onto the class paths,
# compiles the app's res with the AARs' res through Debian's aapt (R classes and a resource apk
# for Robolectric) and builds the native stand-in library of stubs/native.
set -euo pipefail
target=$1
framework=$2
javahome=$3
base=$(cd "$(dirname "$0")/.." && pwd)

res_args=()
packages=()
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"
for aar in "$target"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir"
    unzip -q -o "$aar" -d "$dir"
    # androidx.test comes with Robolectric and belongs to the tests only
    case $name in
        *.monitor|*.espresso-idling-resource) out="$target/test-classes" ;;
        *) out="$target/classes" ;;
    esac
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$out"
    fi
    if [ "$out" = "$target/classes" ] && [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    -I "$framework" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.sydanex.base
PROPS

gcc -shared -fPIC -I"$javahome/include" -I"$javahome/include/linux" \
    -o "$target/native/libGlobals.so" "$base/stubs/native/globals.c"
