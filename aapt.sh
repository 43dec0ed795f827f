#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project folder.
# $1: the ':'-separated paths of the compile-scope AARs; $2: the same for all scopes.
# Unpacks every AAR under target/aar, puts its classes.jar into target/classes (compile scope)
# or target/test-classes (test only), and runs aapt over the app's and every AAR's res/ to make
# target/generated-sources/r/**/R.java and target/resources.ap_.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FRAMEWORK" ] ||
  { echo "need: apt-get install -y aapt android-framework-res" >&2; exit 1; }

rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
main=" $(tr ':' ' ' < "$1") "
res=(); pkgs=(); n=0
for aar in $(tr ':' ' ' < "$2"); do
  n=$((n + 1)); dir="$T/aar/$n-$(basename "$aar" .aar)"  # numbered: two AARs share a file name
  unzip -qo "$aar" -d "$dir"
  case "$main" in *" $aar "*) dest="$T/classes" ;; *) dest="$T/test-classes" ;; esac
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
  done
  [ -n "$(ls -A "$dir/res" 2>/dev/null)" ] && res+=(-S "$dir/res")
  # Library code reads its own package's R: generate one for each AAR that has resources.
  [ -s "$dir/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)")
done

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"
echo "aapt: R.java for the app and ${pkgs[*]}; $T/resources.ap_ written"
