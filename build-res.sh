#!/bin/bash
# Resource step (generate-sources): unpacks the AARs that Maven copied to target/aar, puts their
# classes on the class path, links all resources with aapt into R classes and target/resources.ap_,
# and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar-x && mkdir -p $T/aar-x $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res=() pkgs=()
for a in $T/aar/*.aar; do
  n=$(basename "$a" .aar); d=$T/aar-x/$n
  unzip -qo "$a" -d "$d"
  out=$T/classes; [[ $n == androidx.test.* ]] && out=$T/test-classes
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$out"
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
  [ "$p" != androidx.cardview ] && [ $out == $T/classes ] && pkgs+=("$p")
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${assets[@]}" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=daldenex.poolmonitor
P
# Key pair of the server stand-in (stubs/server), for every host name in stubs/hosts; its certificate is the
# test JVM's trust store (surefire's argLine).
if [ -f stubs/hosts ] && [ stubs/hosts -nt $T/stub-truststore.p12 ]; then
  rm -f $T/stub-keystore.p12 $T/stub-truststore.p12
  san=$(awk '!/^#/ && NF>1{for(i=2;i<=NF;i++) printf "%sdns:%s", (n++?",":""), $i}' stubs/hosts)
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin -ext "SAN=$san" \
    -keystore $T/stub-keystore.p12 -storetype PKCS12 -storepass changeit -keypass changeit
  keytool -exportcert -alias standin -keystore $T/stub-keystore.p12 -storepass changeit -rfc -file $T/stub.crt
  keytool -importcert -noprompt -alias standin -file $T/stub.crt -keystore $T/stub-truststore.p12 -storetype PKCS12 -storepass changeit
fi
