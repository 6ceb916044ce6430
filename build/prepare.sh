#!/usr/bin/env bash
# Build step (run by Maven in the initialize phase):
#  1. unpacks the AARs that maven-dependency-plugin copied into target/aars (classes into target/classes,
#     test AARs into target/test-classes),
#  2. makes R.java for the app, its library packages and every AAR package with Debian's aapt, and the
#     resource table that Robolectric reads,
#  3. links src/main/java and stubs/, less the files named in build/excluded.txt (and in
#     $T/extra-excluded.txt where a developer's build has one), into $T/src-main.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r

unpack() { # aar dir, classes dir
  local aar=$1 out=$2 name; name=$(basename "$aar" .aar)
  [ -d "$T/aar/$name" ] && [ "$T/aar/$name" -nt "$aar" ] && return 0
  rm -rf "$T/aar/$name"; mkdir -p "$T/aar/$name"
  unzip -qo "$aar" -d "$T/aar/$name"
  [ -f "$T/aar/$name/classes.jar" ] && unzip -qo "$T/aar/$name/classes.jar" -x 'META-INF/*' -d "$out"
  for v in "$T/aar/$name"/res/values*/values*.xml; do
    [ -f "$v" ] && sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' "$v"
  done
  return 0
}
for a in $T/aars/*.aar; do [ -e "$a" ] && unpack "$a" $T/classes; done
for a in $T/test-aars/*.aar; do [ -e "$a" ] && unpack "$a" $T/test-classes; done

# R classes: the app package, the packages the sources import R from, and each AAR's package
extra=com.brivetor.lib_common:com.brivetor.library_player:com.brivetor.lib_view:com.brivetor.process:com.prisazo.service:com.prisazo.service.core:com.prisazo.ad.lib
res=(-S src/main/res)
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && extra="$extra:$p"
done
rm -rf $T/generated-sources/r; mkdir -p $T/generated-sources/r
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  --extra-packages "$extra" -I $FRAMEWORK -F $T/resources.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(realpath $T)/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.brivetor.liyuanhang_ott
PROPS

# Sources: everything under src/main/java and stubs/ but the exclusion list (stubs/ entries start with "stubs/")
rm -rf $T/src-main; mkdir -p $T/src-main
listed() { cat ${EXCLUDED_LIST:-build/excluded.txt} $T/extra-excluded.txt 2>/dev/null | grep -v '^\s*\(#\|$\)' | sed 's/\s*$//'; }
link() { # root, prefix in the list
  (cd "$1" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed "s|^\./|$2|" | sort) \
    | { grep -vxF -f <(listed; echo /dev/null) || true; } \
    | while read -r f; do f=${f#"$2"}; mkdir -p "$T/src-main/$(dirname "$f")"; ln -s "$PWD/$1/$f" "$T/src-main/$f"; done
}
link src/main/java ""
[ -d stubs ] && link stubs "stubs/"
true
