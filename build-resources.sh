#!/bin/bash
# Build step run by Maven (generate-sources): R.java and the binary resources apk from Debian's
# aapt, Robolectric's test_config.properties, androidx.test:monitor's classes.jar, androidx.core's
# classes (unpacked into the classes folder, as an aar can't go on Maven's classpath), and the
# detector stand-in c.d.b.b.p.b_2, whose nested class b_2 shares its name (legal in bytecode,
# refused by javac): its source names it Q_2, renamed to b_2 in the class files.
set -e
base="$1"; target="$2"; framework="$3"; androidall="$4"
mkdir -p "$target/generated-sources/r" "$target/test-config/com/android/tools" "$target/classes/c/d/b/b/p"
aapt package -f -m -J "$target/generated-sources/r" -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" -I "$framework" -F "$target/resources.ap_"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.lansabex.simplestockmanager
PROPS
(cd "$target/monitor" && jar xf monitor.aar classes.jar)
(cd "$target/androidx-core" && jar xf core.aar classes.jar && cd "$target/classes" && jar xf "$target/androidx-core/classes.jar" androidx)
javac -nowarn --release 17 -cp "$androidall" -d "$target/detector-classes" "$base/stubs/c/d/b/b/p/b_2.java"
for f in "$target"/detector-classes/c/d/b/b/p/*.class; do
    name=$(basename "$f" | sed 's/Q_2/b_2/')
    perl -pe 's/Q_2/b_2/g' "$f" > "$target/classes/c/d/b/b/p/$name"
done
