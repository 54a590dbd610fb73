#!/bin/bash
# Prepares the Android side of the Maven build (run by maven-antrun-plugin at generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes onto the class path (target/classes) and compiles
# src/main/res with the AARs' res/ through Debian's aapt into R.java files and the resource
# file that Robolectric loads (target/resources.ap_).
set -e
base="$1"
target="$base/target"
aar="$target/aar"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/generated-sources/r"

res=(-S "$base/src/main/res")
pkgs="com.yixia.mpfeed:com.yixia.mpuser:com.yixia.mp_home:com.yixia.mpchat:com.yixia.mpcommon"
pkgs="$pkgs:com.yixia.mpfeedclick:com.yixia.mpplayer:com.yixia.comment"
pkgs="$pkgs:com.yixia.video.videoeditor.uilibs:com.example.mp_business"
for f in "$aar"/*.aar; do
  d="${f%.aar}"
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d "$target/classes"; fi
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    case ":$pkgs:" in *":$p:"*) ;; *) pkgs="$pkgs:$p";; esac
  fi
done
rm -rf "$target/classes/META-INF"

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" -I "$fw" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$pkgs"
