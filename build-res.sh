#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes for javac and surefire, res for aapt), makes R.java (com.cat.simulation
# and the SDK packages, same ids) and the compiled resources with Debian's aapt, and tells Robolectric where
# they are.
set -e
cd "$(dirname "$0")"
gen=target/generated-sources/r
mkdir -p "$gen" target/classes target/test-classes/com/android/tools target/aar/main target/aar/all
res=(-S src/main/res)
packages=com.bravonor.gamesdk:com.bravonor.game.adsdk
for aar in target/aar/all/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=target/aar/unpacked/$name
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  if [ -e "target/aar/main/$name.aar" ]; then
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/classes
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages="$packages:$pkg"
  else
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d target/test-classes
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J "$gen" -F target/app.ap_
# The certificate of the stand-ins' https hosts, and a trust store that holds it.
if [ ! -f target/standin-trust.p12 ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext SAN=dns:api.catvideo.example -keystore target/standin.p12 -storetype PKCS12 \
    -storepass standin -keypass standin
  keytool -exportcert -alias standin -keystore target/standin.p12 -storepass standin -file target/standin.cer
  keytool -importcert -noprompt -alias standin -file target/standin.cer -keystore target/standin-trust.p12 \
    -storetype PKCS12 -storepass standin
fi
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.cat.simulation
PROPS
