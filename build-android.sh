#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aar-files, puts
# their classes on the class paths, makes R with Debian's aapt and writes Robolectric's test config.
# It also makes the hosts file and the certificate with which runs and tests reach the site stand-in.
set -euo pipefail
t=target
res=(-S src/main/res)
pkgs=()
for kind in main test; do
    out=$t/classes
    [ $kind = test ] && out=$t/test-classes
    mkdir -p $out
    for aar in $t/aar-files/$kind/*.aar; do
        dir=$t/aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -f "$jar" ]; then unzip -q -o "$jar" -d $out; fi
        done
        if [ $kind = main ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.ixsatro.reprodvideo.badabunoficial
CONFIG
echo "127.0.0.1 localhost $(cat /proc/sys/kernel/hostname) www.youtube.com i.ytimg.com www.google.com" > $t/hosts
if [ ! -f $t/site.p12 ]; then
    keytool -genkeypair -keystore $t/site.p12 -storetype PKCS12 -storepass changeit -alias site \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.youtube.com \
        -ext SAN=dns:www.youtube.com,dns:i.ytimg.com,dns:www.google.com
fi
