#!/bin/sh
# Run by Maven (generate-sources): puts each AAR's classes on the class path and links the app's
# and the libraries' resources with Debian's aapt2, writing R.java for each package and
# target/resources.ap_ for Robolectric.
set -e
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/flat $T/generated-sources/r
mkdir -p $T/flat $T/classes $T/generated-sources/r
LIBS=""
PACKAGES=""
for AAR in $T/aars/*.aar; do
    NAME=$(basename "$AAR" .aar)
    DIR=$T/aars/$NAME
    rm -rf "$DIR"
    unzip -q -o "$AAR" -d "$DIR"
    [ -f "$DIR/classes.jar" ] && unzip -q -o "$DIR/classes.jar" -d $T/classes
    if [ -d "$DIR/res" ]; then
        aapt2 compile --dir "$DIR/res" -o $T/flat/$NAME.zip
        LIBS="$LIBS -R $T/flat/$NAME.zip"
        PACKAGE=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$DIR/AndroidManifest.xml" | head -n 1)
        PACKAGES="$PACKAGES${PACKAGES:+:}$PACKAGE"
    fi
done
aapt2 compile --dir src/main/res -o $T/flat/app.zip
aapt2 link -I $FRAMEWORK --manifest src/main/AndroidManifest.xml $LIBS -R $T/flat/app.zip \
    --auto-add-overlay -A src/main/assets --java $T/generated-sources/r \
    --extra-packages "$PACKAGES" -o $T/resources.ap_
