#!/usr/bin/env bash
# Build step (run by the pom): unpacks the AAR libraries, links the app's and their resources with
# aapt2 at the ids of the checked-in R.java, and writes Robolectric's test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-aar-classes" "$target/res-flat" \
    "$target/generated-sources/r" "$target/test-classes/com/android/tools"

# An AAR's classes.jar and libs/*.jar go into the given class folder; its res/ stays for linking.
unpack() {
    local aar=$1 classes=$2 name dir
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    if [[ ! -d $dir || $aar -nt $dir ]]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [[ -f $jar ]] && unzip -q -o "$jar" -x 'META-INF/*' -d "$classes"
        done
        touch "$dir"
    fi
}
libs=()
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
    libs+=("$(basename "$aar" .aar)")
done
for aar in "$target"/test-aars/*.aar; do
    [[ -f $target/aars/$(basename "$aar") ]] || unpack "$aar" "$target/test-aar-classes"
done

# Stable ids from R.java ("com.garrebex.tv:type/name = 0x..."); style names have dots for "_".
awk '/static final class/ {type = $5}
     /public static int [A-Za-z0-9_]+ = 0x/ {
        name = $4; id = $6; sub(/;/, "", id)
        if (type == "style") gsub(/_/, ".", name)
        print "com.garrebex.tv:" type "/" name " = " id }' \
    "$base/src/main/java/com/garrebex/tv/R.java" > "$target/stable-ids.txt"

# Libraries first, the app last: later inputs overlay earlier ones.
overlays=() packages=()
for name in "${libs[@]}"; do
    dir=$target/aar/$name
    [[ -f $dir/AndroidManifest.xml ]] &&
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]] || continue
    flat=$target/res-flat/$name.zip
    [[ -f $flat && $flat -nt $dir ]] || aapt2 compile --dir "$dir/res" -o "$flat"
    overlays+=(-R "$flat")
done
rm -f "$target/res-flat/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$target/res-flat/app.zip"
overlays+=(-R "$target/res-flat/app.zip")

extra=$(printf '%s\n' "${packages[@]}" | grep -v '^com\.garrebex\.tv$' | sort -u | paste -sd: -)
assets=()
[[ -d $base/src/main/assets ]] && assets=(-A "$base/src/main/assets")
rm -rf "$target/generated-sources/r"/*
# The API 29 framework-res lacks android:dataExtractionRules (API 31): aapt2 links a copy without it;
# Robolectric reads the manifest itself.
sed '/android:dataExtractionRules=/d' "$base/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"
aapt2 link -I "$framework" --manifest "$target/AndroidManifest.xml" \
    -o "$target/app.ap_" "${assets[@]}" --auto-add-overlay --no-version-vectors \
    --stable-ids "$target/stable-ids.txt" "${overlays[@]}" \
    --java "$target/generated-sources/r" --custom-package com.apaas.video --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app.ap_
android_custom_package=com.garrebex.tv
EOF
