#!/usr/bin/env bash
# Maven resolves the AAR and apklib dependencies but puts none on a class path. This unpacks each one
# listed by the dependency plugin: classes into target/classes (test AARs into target/test-classes),
# the apklib's sources into target/apklib/src; then aapt writes R for the app and every library
# package, and the resource table Robolectric loads.
set -euo pipefail
target=$1
framework_res=$2
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/tmp"
res_args=()
packages=()

# Unpacks one archive into target/aars, named by its repository path (three artifacts are named library).
unpack() {
    local dir="$aars/$(echo "$1" | sed 's|.*/repository/||; s|/[^/]*$||; s|/|_|g')"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$1")
    fi
    echo "$dir"
}

add_res() {
    local dir=$1
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
}

for file in $(tr ':' ' ' < "$target/aars-main.txt"); do
    dir=$(unpack "$file")
    case "$file" in
        *.apklib)
            # The apklib ships its sources; its bundled old support jar (libs/) is left out.
            mkdir -p "$target/apklib"
            rm -rf "$target/apklib/src"
            cp -r "$dir/src" "$target/apklib/src"
            # A private method of this name clashes with a hidden one in android-all.
            sed -i 's/hasDividerBeforeChildAt/hasIcsDividerBeforeChildAt/g' \
                "$target/apklib/src/com/viewpagerindicator/IcsLinearLayout.java"
            ;;
        *)
            (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
            for lib in "$dir"/libs/*.jar; do
                [ -f "$lib" ] && (cd "$target/classes" && jar xf "$lib" && rm -rf META-INF)
            done
            ;;
    esac
    add_res "$dir"
done

for file in $(tr ':' ' ' < "$target/aars-test.txt"); do
    grep -q "$file" "$target/aars-main.txt" && continue
    dir=$(unpack "$file")
    (cd "$target/test-classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
done

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework_res" \
    -S "$base/src/main/res" "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=de.melvono.petrosit.lottowunder
PROPS
