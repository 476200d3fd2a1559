# Unpacks the AARs that Maven copied, puts their classes on the class path and makes R with Debian's aapt.
set -e
cd target
rm -rf aar gen
mkdir -p aar classes gen
res=""
packages=""
for a in aars/*.aar
do
    d=aar/$(basename $a .aar)
    unzip -qo $a -d $d
    for j in $d/classes.jar $d/libs/*.jar
    do
        [ -f $j ] && unzip -qo $j -d classes
    done
    if [ -d $d/res ]
    then
        res="$res -S $d/res"
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
    fi
done
rm -rf aars
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
    -S ../src/main/res $res -J gen -F resources.ap_ --extra-packages ${packages#:}
