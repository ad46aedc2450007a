#!/usr/bin/env bash
# Android resource + AAR step for the Maven build (run by exec-maven-plugin in generate-sources).
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aars/{main,test}/ into target/aar/NAME/
#  2. puts each AAR's classes.jar (and libs/*.jar) contents into target/classes (main) or target/test-classes (test)
#  3. runs Debian's aapt over src/main/res + every AAR's res/ -> R.java for the app and every library package
#     (target/generated-sources/r) and target/resources.ap_ (binary resources for Robolectric)
#  4. writes com/android/tools/test_config.properties for Robolectric onto the test classpath
set -euo pipefail
base=$(cd "${1:-.}" && pwd); out=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  echo "aapt.sh: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res" >&2; exit 1
fi
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/test-classes/com/android/tools" "$out/generated-sources/r"
res_args=()
for scope in main test; do
  classes=$out/classes; [ "$scope" = test ] && classes=$out/test-classes
  for f in "$out/aars/$scope"/*.aar; do
    [ -f "$f" ] || continue
    d=$out/aar/$(basename "$f" .aar)
    unzip -qq -o "$f" classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || [ $? -eq 11 ]  # 11: a pattern matched nothing
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qq -o "$j" -d "$classes"; fi
    done
    if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  done
done
# Make aapt2-era library resources acceptable to aapt (v1):
#  - <id name="x"/> shorthand -> <item type="id" name="x"/>
#  - format="..." on an android: attr inside a styleable (constraintlayout 2.1) -> dropped ("already defined")
#  - a percentage <dimen> (material 1.6) -> an <item type="dimen" format="fraction">
#  - android:lStar (API 31) is not in Debian's API-29 framework-res; androidx.core >= 1.7 lists it in the
#    ColorStateListItem styleable. Declare it as a local attr instead: the R field keeps its name
#    (ColorStateListItem_android_lStar), so core's bytecode still links.
find "$out/aar" -path '*/res/values*' -name '*.xml' -exec sed -i \
  -e 's|<id name=|<item type="id" name=|g' -e 's|</id>|</item>|g' \
  -e 's|<attr format="[^"]*" name="android:|<attr name="android:|g' \
  -e 's|<attr name="android:lStar"/>|<attr format="float" name="android_lStar"/>|g' \
  -e 's|<dimen name="\([^"]*\)">\([0-9.]*%\)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
#  - resource folders for API 30 and up name framework resources that the API-29 framework-res lacks: dropped
find "$out/aar" -path '*/res/*' -type d -regex '.*-v3[0-9][^/]*' -prune -exec rm -rf {} +
#  - a forward "@id/x" in a library layout (material 1.6) -> "@+id/x"
find "$out/aar" -path '*/res/layout*' -name '*.xml' -exec sed -i -e 's|"@id/|"@+id/|g' {} +
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" -J "$out/generated-sources/r" --output-text-symbols "$out/aar" \
  -F "$out/resources.ap_"
# R classes for the libraries, as AGP makes them: one per AAR whose R.txt is not empty, holding the
# symbols of that R.txt with the IDs that aapt gave them in the app (target/aar/R.txt).
for d in "$out"/aar/*/; do
  if [ ! -s "$d/R.txt" ]; then continue; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  mkdir -p "$out/generated-sources/r/${pkg//.//}"
  awk -v pkg="$pkg" '
    NR == FNR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; decl[k] = $1; next }
    { k = $2 " " $3; if (!(k in val)) next
      if (!($2 in body)) order[++n] = $2
      body[$2] = body[$2] "    public static " decl[k] " " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
          print "}" }' "$out/aar/R.txt" "$d/R.txt" > "$out/generated-sources/r/${pkg//.//}/R.java"
done
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
PROPS
