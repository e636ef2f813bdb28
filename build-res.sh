#!/usr/bin/env bash
# Unpacks the AARs that the pom copies to target/aar: their classes go to target/classes (the
# class path), their res and assets go with the app's through Debian's aapt into target/app.ap_,
# with R for the app and for each library package. Robolectric finds the .ap_ through
# com/android/tools/test_config.properties on the test class path.
set -e
cd "$(dirname "$0")/target"
res=(-S ../src/main/res) assets=(-A ../src/main/assets) pkgs=()
for aar in aar/*.aar; do
  d=aar/$(basename "$aar" .aar)
  rm -rf "$d" && unzip -q "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -q -o "$d/classes.jar" -d classes -x 'META-INF/*'
  # support-compat gives MaterialDateTimePicker its android.support classes; its res clash with androidx core.
  case "$d" in *support-compat*) continue ;; esac
  [ ! -d "$d/assets" ] || assets+=(-A "$d/assets")
  [ -d "$d/res" ] || continue
  # aapt v1 reads ids only as <item type="id">; this layout needs the design library, which nothing uses.
  grep -rl '<id name=' "$d/res" | xargs -r sed -i 's|<id name="\([^"]*\)"[^>]*/>|<item type="id" name="\1"/>|g'
  rm -f "$d/res/layout/mdtp_date_time_picker_dialog.xml"
  res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
mkdir -p generated-sources/r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  -J generated-sources/r -F app.ap_ --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
printf "android_resource_apk=%s\nandroid_merged_manifest=%s\n" "$PWD/app.ap_" "$(realpath ../src/main/AndroidManifest.xml)" > test-classes/com/android/tools/test_config.properties
