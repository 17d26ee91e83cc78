#!/usr/bin/env bash
# Runs at generate-sources: puts each unpacked AAR's classes on the class path, makes R with
# Debian's aapt from the app's resources and the AARs', and writes the test config through which
# Robolectric finds the manifest, the resource apk and the assets.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" src/main/assets
res=(-S src/main/res)
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  [ -d "$target/aars/$name" ] || unzip -qo "$file" -d "$target/aars/$name"
done
packages=()
for aar in "$target"/aars/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "${aar}res" ] && [ -n "$(ls -A "${aar}res")" ]; then
    res+=(-S "${aar}res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -n 1)")
  fi
done
# The PhonePe flow reads its strings through the R of its library module, payment.integration.phonepe.
packages+=(payment.integration.phonepe)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
here=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_resource_apk=$here/$target/resources.ap_
android_merged_assets=$here/src/main/assets
android_custom_package=com.drarelor.krushnapetroleum
PROPS
