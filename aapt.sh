#!/usr/bin/env bash
# Build step (called by the pom): unpacks each AAR's classes into target/classes and makes, with
# Debian's aapt, every R class (the app's, the packages its code imports, each AAR's) and the
# resource apk from one resource table.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")" && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
# R packages that the app's code imports besides the manifest's own
packages=com.alibaba.android.rimet.res:com.dingtalk.nest:com.taobao.tao.log:com.taobao.taopai.business:com.alibaba.lightapp.runtime:com.alibaba.wukong.im:com.alipay.android.app.app:com.dingtalk.sonic:com.mobile.auth
mkdir -p "$target/classes" "$target/aar" "$target/generated-sources/r"
resdirs=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
    if [ -d "$dir/res" ]; then
      # aapt1 reads neither <id name=".."/> nor a format on an android: attr in declare-styleable
      find "$dir/res" -name '*.xml' -path '*values*' -exec perl -pi -e \
        's/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr\s+)format="[^"]*"\s+(name="android:)/$1$2/g; s/(<attr\s+name="android:[^"]*")\s+format="[^"]*"/$1/g' {} +
    fi
  fi
  [ -d "$dir/res" ] && resdirs+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -I "$framework" -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${resdirs[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") --extra-packages "$packages" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
