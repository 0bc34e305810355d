#!/usr/bin/env bash
# Maven's generate-sources step for the AARs that maven-dependency-plugin copied to target/aars:
# puts their classes on the class paths, then links their resources with src/main/res through
# Debian's aapt into the R classes (the app's in package res) and the resource apk Robolectric loads,
# which also holds src/main/assets.
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")" && pwd)
gen="$target/generated-sources/r"
rm -rf "$target/aar" "$gen"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$gen"

res=(-S "$root/src/main/res")
packages=()
for aar in "$target"/aars/*/*/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    out="$target/classes"
    [[ $aar == "$target/aars/test/"* ]] && out="$target/test-classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out"
    done
    [[ $out == "$target/classes" ]] || continue
    if [ -d "$dir/res" ]; then
        # aapt 1 reads neither <id name=...> nor a format on a framework attribute.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
            -e 's/<attr name="(android:[^"]*)" format="[^"]*"/<attr name="\1"/g' {} +
        res+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
    fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --custom-package res --extra-packages "$extra" \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" "${res[@]}" -A "$root/src/main/assets" \
    -J "$gen" -F "$target/resources.ap_"
