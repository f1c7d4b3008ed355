#!/usr/bin/env bash
# Run by Maven in generate-sources: puts each AAR's classes into target/classes and links the app's
# resources with those of the AARs through Debian's aapt, into target/r (R.java) and target/res.apk.
# Makes the server stand-in's HTTPS key, target/stub.p12, which the tests trust (pom.xml).
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes r aar-x
res=() packages=()
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d classes
  [ ! -d "$dir/res" ] || res+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J r -F res.apk
[ -f stub.p12 ] || keytool -genkeypair -keystore stub.p12 -storepass stand-in -alias service-host -keyalg RSA \
  -dname CN=service-host.example -ext SAN=dns:service-host.example -validity 3650
