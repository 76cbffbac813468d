#!/bin/bash
# Fetches the Android libraries (AARs) listed in aars/pom.xml, joins their classes into
# aars/target/androidx-all.jar, and compiles the app's resources with aapt together with the AARs'
# res folders: target/gen gets com.bralarex.photo.R (and the AARs' R classes), target/resources.ap_
# is the resource table that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
A=aars/target
if [ ! -f $A/androidx-all.jar ] || [ aars/pom.xml -nt $A/androidx-all.jar ]; then
  rm -rf $A/deps && (cd aars && mvn -q dependency:copy-dependencies -DoutputDirectory=target/deps)
  rm -rf $A/classes $A/res $A/x && mkdir -p $A/classes $A/res $A/x
  for f in $A/deps/*.aar; do
    n=$(basename "$f" .aar); mkdir -p "$A/x/$n"; unzip -q -o "$f" -d "$A/x/$n"
    [ -f "$A/x/$n/classes.jar" ] && (cd $A/classes && unzip -q -o "../x/$n/classes.jar")
    [ -d "$A/x/$n/res" ] && cp -r "$A/x/$n/res" "$A/res/$n"
  done
  for f in $A/deps/*.jar; do (cd $A/classes && unzip -q -o "../deps/$(basename "$f")"); done
  # Kotlin finds the libraries' top-level functions through META-INF/*.kotlin_module: keep those.
  find $A/classes/META-INF -type f ! -name "*.kotlin_module" -delete && (cd $A/classes && jar cf ../androidx-all.jar .)
fi
S=(); for d in $A/res/*; do S+=(-S "$d"); done
# androidx.core is left out: the project holds androidx/core/R.java itself.
PK=$(for n in $A/x/*; do if [ -d "$n/res" ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml"; fi; done | grep -v '^androidx.core$' | sort -u | paste -sd: -)
rm -rf target/gen && mkdir -p target/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/resources.ap_ \
  --extra-packages "$PK" "$@"
