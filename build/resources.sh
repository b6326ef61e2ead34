#!/usr/bin/env bash
# Puts the AARs' classes on the class path and compiles the resources with Debian's aapt:
# target/generated-sources/r (R.java for the app and each library) and target/resources.ap_,
# the resource table that Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
# no stale app classes: a file moved out of the build must not stay on the class path
rm -rf "$T/aars" "$T/res-ids" "$T/generated-sources/r" "$T/kotlin-classes" "$T/classes/tw"
mkdir -p "$T/aars" "$T/res-ids/values" "$T/generated-sources/r" "$T/classes" "$T/test-classes"

main_aars=$(tr ':' '\n' < "$T/aar-files/main.txt" | sed '/^$/d')
all_aars=$(tr ':' '\n' < "$T/aar-files/all.txt" | sed '/^$/d')

res_dirs=()
packages=()
for aar in $all_aars; do
    name=$(basename "$aar" .aar)
    dir="$T/aars/$name"
    unzip -qo "$aar" -d "$dir"
    if grep -qxF "$aar" <<< "$main_aars"; then out="$T/classes"; else out="$T/test-classes"; fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$out"; fi
    done
    grep -qxF "$aar" <<< "$main_aars" || continue
    # the old support AARs are there for Glide 3's classes; androidx holds their resources
    [[ "$aar" == */com/android/support/* ]] && continue
    if [ -d "$dir/res" ]; then
        # aapt 1 knows API 29: drop newer qualified folders, and rewrite what it can't parse
        find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)\(-.*\)?' -exec rm -rf {} +
        find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
            s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
            s/<id name="([^"]+)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
            s/(<declare-styleable[^>]*>.*?<\/declare-styleable>)/my $s=$1; $s=~s{(<attr name="android:[^"]+")\s+format="[^"]*"}{$1}g;
                $s=~s{<attr\s+format="[^"]*"\s+(name="android:[^"]+")}{<attr $1}g; $s/gse;
            s/<dimen name="([^"]+)">(-?[0-9.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;'
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# aapt 1 has no pre-pass for ids: declare every @+id and every id that public.xml pins
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    { grep -rhoE '@\+id/[A-Za-z0-9_.]+' src/main/res "$T/aars"/*/res 2>/dev/null | sed 's/@+id\///' || true
      grep -rhoE '<public type="id" name="[^"]+"' src/main/res 2>/dev/null | sed 's/.*name="//; s/"$//' || true
    } | sort -u | sed 's/.*/    <item type="id" name="&"\/>/'
    echo '</resources>'
} > "$T/res-ids/values/ids.xml"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_dirs[@]}" -S "$T/res-ids" -A src/main/assets \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" --output-text-symbols "$T" -F "$T/resources.ap_"
