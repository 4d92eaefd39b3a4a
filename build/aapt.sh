#!/usr/bin/env bash
# Unpacks the AARs Maven resolved, puts their classes beside the app's (main AARs into
# target/classes, test AARs into target/test-classes) and runs Debian's aapt over the app's res/
# and assets/ with every AAR's res/: it writes R for the app and each AAR package, and the
# resource APK that Robolectric reads (target/resources.ap_).
#   build/aapt.sh FRAMEWORK_RES_APK LOCAL_REPO "MAIN_AARS" "TEST_AARS"
set -euo pipefail
framework=$1 repo=$2 main_aars=$3 test_aars=$4
cd "$(dirname "$0")/.."
rm -rf target/aars target/generated-sources/r
mkdir -p target/aars target/classes target/test-classes target/generated-sources/r

res_args=() packages=()
unpack() {  # unpack AAR CLASSES_DIR
  local rel=${1#"$repo"/} dir
  # com/android/support/appcompat-v7/28.0.0/appcompat-v7-28.0.0.aar -> com.android.support-appcompat-v7-28.0.0
  dir=target/aars/$(dirname "$(dirname "$(dirname "$rel")")" | tr / .)-$(basename "$rel" .aar)
  unzip -q -o "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
  done
  if [ "$2" = target/classes ]; then
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
  return 0
}
for aar in $main_aars; do unpack "$aar" target/classes; done
for aar in $test_aars; do unpack "$aar" target/test-classes; done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -0 MP3 -0 db \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I "$framework" -J target/generated-sources/r --extra-packages "$extra" \
  -F target/resources.ap_
