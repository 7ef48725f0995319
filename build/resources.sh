#!/usr/bin/env bash
# Puts the AARs' classes on the class path and links the app's and the libraries' resources with
# Debian's aapt2 against API 29's framework-res.apk, keeping every id that the committed R classes
# name. Runs from the project root in Maven's generate-sources phase, after the AARs are copied.
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
GEN="$T/generated-sources/r"
rm -rf "$T/aar" "$T/flat" "$GEN"
mkdir -p "$T/aar" "$T/flat" "$GEN" "$T/classes" "$T/test-classes/com/android/tools"

packages=()
overlays=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar/$name"
  unzip -q "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$T/classes"; fi
  done
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  if [ ! -d "$dir/res" ] || [ -z "$(ls -A "$dir/res")" ]; then continue; fi
  # API 29 knows neither the -v31 and newer resources nor android:lStar, nor aapt2 there <macro>.
  find "$dir/res" -maxdepth 1 -type d -regextype posix-extended -regex '.*-v(3[1-9]|[4-9][0-9])' -exec rm -rf {} +
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
  macro_files=$(grep -rl '<macro \|@macro/' "$dir/res" || true)
  if [ -n "$macro_files" ]; then
    # shellcheck disable=SC2086
    perl -e 'my %m; local $/;
      for (@ARGV) { open my $f, "<", $_; my $t = <$f>; $m{$1} = $2 while $t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
      for (@ARGV) { open my $f, "<", $_; my $t = <$f>; close $f;
        $t =~ s/\s*<macro name="[^"]+">[^<]*<\/macro>//g; 1 while $t =~ s/\@macro\/([\w.]+)/$m{$1}/g;
        open $f, ">", $_; print $f $t; close $f }' $macro_files
  fi
  aapt2 compile --dir "$dir/res" -o "$T/flat/$name.zip"
  overlays+=(-R "$T/flat/$name.zip")
done
aapt2 compile --dir src/main/res -o "$T/flat/app.zip"

# One line per id of the committed R classes (styleables aside), style names with '.' for '_'.
awk '/public static final class/ { type = $5 }
  /public static int [A-Za-z0-9_]+ = [0-9]+;/ && type != "styleable" {
    name = $4; value = $6; sub(/;/, "", value); if (type == "style") gsub(/_/, ".", name)
    printf "com.cymetec.perfmonitor:%s/%s = 0x%08x\n", type, name, value }' \
  src/main/java/com/cymetec/perfmonitor/R.java src/main/java/androidx/fragment/R.java | sort -u > "$T/stable-ids.txt"

aapt2 link -o "$T/app.ap_" -I "$FW" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --java "$GEN" --non-final-ids --stable-ids "$T/stable-ids.txt" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" "${overlays[@]}" -R "$T/flat/app.zip"

# The committed files are these two classes.
rm -f "$GEN/com/cymetec/perfmonitor/R.java" "$GEN/androidx/fragment/R.java"
# core reads ColorStateListItem_android_lStar on SDK 31 and newer; its attr was dropped above.
find "$GEN" -name R.java -exec sed -i \
  's/^\( *public static int ColorStateListItem_\)lStar=\([0-9]*\);/&\n\1android_lStar=\2;/' {} +

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.cymetec.perfmonitor
PROPS
