#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources,
# from the project root, after maven-dependency-plugin copied every .aar to <build>/aars).
#  1. unpacks each .aar; its classes.jar (and libs/*.jar) go into <build>/classes
#     so that javac and the tests see them;
#  2. one aapt run over the app's res/ + every aar's res/ and the app's assets/ writes
#     - R.java for com.pelribex.souns2afm and for every aar package (--extra-packages), and
#     - <build>/android/resources.ap_ (binary resources + assets) that Robolectric loads
#       through com/android/tools/test_config.properties.
# Needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res).
set -euo pipefail
shopt -s nullglob

build=${1:-target}
aars=$build/aars
classes=$build/classes
gen=$build/generated-sources/r
apk=$build/android/resources.ap_
framework=/usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

res_args=(-S src/main/res)
pkgs=()
mkdir -p "$classes"
for aar in "$aars"/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
  done
  rm -f "$classes/META-INF/MANIFEST.MF"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done

rm -rf "$gen" && mkdir -p "$gen" "$(dirname "$apk")"
extra=()
if [ ${#pkgs[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")"); fi
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J "$gen" -F "$apk" "${extra[@]}"
