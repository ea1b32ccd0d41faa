#!/usr/bin/env bash
# Android resource step for a plain Maven build (no Android SDK, no Gradle).
#  1. unpack target/aars/*.aar -> target/aar/<name>/ and target/aars-test/*.aar -> target/aar-test/<name>/
#  2. merge their classes.jar + libs/*.jar into target/aar-classes/ (test AARs: target/aar-test-classes/)
#  3. aapt (v1, Debian package aapt) compiles the app's res with every AAR's res:
#     R.java for the app package and for every AAR package (same ids) -> target/generated-sources/r,
#     binary resources (+ manifest, assets) -> target/resources.ap_ (Robolectric's android_resource_apk)
# usage: android-res.sh APP_PACKAGE SRC_MAIN_DIR TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
pkg=$1 src=$2 target=$3 framework=$4

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "missing $framework: apt-get install android-framework-res" >&2; exit 1; }

unzip_to() { # archive dest   (absolute paths; unzip if installed, else the JDK's jar)
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

unpack_all() { # aar_dir unpack_dir classes_dir
  local from=$1 to=$2 classes=$3 changed=0 a n d sig
  mkdir -p "$to"
  for d in "$to"/*/; do   # drop AARs that are no longer dependencies
    [ -d "$d" ] || continue; n=$(basename "$d")
    if [ ! -f "$from/$n.aar" ]; then rm -rf "$d"; changed=1; fi
  done
  for a in "$from"/*.aar; do
    [ -e "$a" ] || continue
    n=$(basename "$a" .aar); sig=$(cksum < "$a")
    if [ "$(cat "$to/$n/.stamp" 2>/dev/null)" != "$sig" ]; then
      rm -rf "${to:?}/$n"; unzip_to "$a" "$to/$n"; echo "$sig" > "$to/$n/.stamp"; changed=1
    fi
  done
  if [ $changed = 1 ] || [ ! -d "$classes" ]; then
    rm -rf "$classes"; mkdir -p "$classes"
    for n in "$to"/*/; do
      for j in "$n"classes.jar "$n"libs/*.jar; do
        if [ -f "$j" ]; then unzip_to "$j" "$classes"; fi
      done
    done
  fi
}
unpack_all "$target/aars" "$target/aar" "$target/aar-classes"
unpack_all "$target/aars-test" "$target/aar-test" "$target/aar-test-classes"

args=(-S "$src/res")            # first -S has priority: the app overrides its libraries
extra=()
for d in "$target"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    if [ -n "$p" ] && [ "$p" != "$pkg" ]; then extra+=("$p"); fi
  fi
done
nres=$(( ${#args[@]} / 2 ))
if [ -d "$src/assets" ]; then args+=(-A "$src/assets"); fi
extras=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
if [ -n "$extras" ]; then args+=(--extra-packages "$extras"); fi

tmp=$(mktemp -d); trap 'rm -rf "$tmp"' EXIT
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$src/AndroidManifest.xml" "${args[@]}" -I "$framework" \
  -J "$tmp" -F "$target/resources.ap_"

# copy R.java only when changed, so an unchanged build does not recompile everything
rout=$target/generated-sources/r
(cd "$tmp" && find . -name R.java) | while read -r f; do
  if ! cmp -s "$tmp/$f" "$rout/$f"; then mkdir -p "$(dirname "$rout/$f")"; cp "$tmp/$f" "$rout/$f"; fi
done
[ -d "$rout" ] && (cd "$rout" && find . -name R.java) | while read -r f; do   # R of a dropped AAR
  if [ ! -f "$tmp/$f" ]; then rm -f "$rout/$f"; fi
done
echo "android-res: $nres res dirs, R for $pkg + $(printf '%s\n' "${extra[@]}" | sort -u | wc -l) library packages"
