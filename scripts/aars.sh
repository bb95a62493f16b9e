#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (and target/aar-test), puts their classes on the
# class path and links every resource with Debian's aapt into R sources and target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-classes" "$t/generated-sources/r"
res=() pkgs=()
for kind in aar aar-test; do
    [ -d "$t/$kind" ] || continue
    out="$t/classes"; [ "$kind" = aar-test ] && out="$t/test-classes"
    for a in "$t/$kind"/*.aar; do
        [ "$kind" = aar-test ] && [ -f "$t/aar/$(basename "$a")" ] && continue
        x="$t/aar-x/$(basename "$a" .aar)"
        unzip -qo "$a" -d "$x"
        [ -f "$x/classes.jar" ] && unzip -qo "$x/classes.jar" -d "$out" -x 'META-INF/*'
        if [ "$kind" = aar ] && [ -d "$x/res" ] && [ -n "$(ls -A "$x/res")" ]; then
            res+=(-S "$x/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$x/AndroidManifest.xml" | head -1)")
        fi
    done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_"
