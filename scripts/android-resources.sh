#!/bin/sh
# Packages the app's manifest, res/ and assets/ with every AAR's res/ into the resource APK that
# Robolectric loads, and makes the R classes of the AARs and of the alive UI (the app's own R.java
# is committed). Args: target dir, framework-res.apk. Run from the project root by the pom.
set -e
target=$1; framework=$2
aars=$target/aar; res=$target/aar-res; gen=$target/generated-sources/r
rm -rf "$res" "$gen"; mkdir -p "$res" "$gen" "$target/aapt" src/main/assets
# API 29's framework knows neither android:lStar nor the "microphone" service type: drop them in copies.
sed 's/ android:foregroundServiceType="microphone"//' src/main/AndroidManifest.xml > "$target/aapt/AndroidManifest.xml"
overlays=""; packages="com.jingmeng.sdk.android.alive.ui"
for f in "$aars"/*.aar; do
  d=${f%.aar}
  [ -d "$d" ] || unzip -q -o "$f" classes.jar 'res/*' AndroidManifest.xml -d "$d" || true
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$d/res" ]; then
    n=$(basename "$d"); cp -r "$d/res" "$res/$n"
    grep -rl 'android:lStar' "$res/$n" | xargs -r sed -i '/android:lStar/d'
    # aapt 1 reads ids declared as <item type="id">, not as aapt 2's <id> tag.
    grep -rl '<id name=' "$res/$n" | xargs -r sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g'
    overlays="$overlays -S $res/$n"
  fi
done
aapt package -f -m -M "$target/aapt/AndroidManifest.xml" -S src/main/res $overlays -A src/main/assets \
  --auto-add-overlay --extra-packages "$packages" -I "$framework" -F "$target/app-resources.ap_" -J "$gen"
rm "$gen/com/solrolin/cuya/mallex/app/R.java"
