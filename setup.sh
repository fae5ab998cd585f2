#!/bin/sh
# Puts the androidx libraries in target/classes and links the resources into target/app.apk.
set -e
command -v aapt >/dev/null || { apt-get update; apt-get install -y aapt android-framework-res; }
T=$PWD/target; X=androidx; C=$X.compose; K=org.jetbrains.kotlinx:kotlinx-coroutines
if [ ! -d $T/lib ]; then
for a in runtime:runtime runtime:runtime-saveable ui:ui ui:ui-geometry ui:ui-graphics ui:ui-text ui:ui-unit ui:ui-util ui:ui-test ui:ui-test-junit4 foundation:foundation foundation:foundation-layout animation:animation animation:animation-core material:material-ripple material:material-icons-core; do A="$A $C.$a-android:1.7.6:aar"; done
for a in runtime-android viewmodel-android runtime-compose-android viewmodel-savedstate; do A="$A $X.lifecycle:lifecycle-$a:2.8.3:aar"; done
for a in $A $C.material3:material3-android:1.3.2:aar $X.activity:activity:1.9.3:aar $X.activity:activity-compose:1.9.3:aar $X.core:core:1.13.1:aar $X.core:core-ktx:1.13.1:aar $X.savedstate:savedstate:1.2.1:aar $X.arch.core:core-runtime:2.2.0:aar $X.customview:customview-poolingcontainer:1.0.0:aar $X.emoji2:emoji2:1.3.0:aar $X.tracing:tracing:1.0.0:aar $X.test:core:1.7.0:aar $X.test:monitor:1.8.0:aar $X.test.ext:junit:1.3.0:aar $X.test.espresso:espresso-core:3.7.0:aar $X.test.espresso:espresso-idling-resource:3.7.0:aar $K-core-jvm:1.8.1 $K-android:1.8.1 $K-test-jvm:1.8.1 $X.collection:collection-jvm:1.4.4 $X.lifecycle:lifecycle-common-jvm:2.8.3 $X.arch.core:core-common:2.2.0 org.hamcrest:hamcrest-library:1.3; do
  mvn -q dependency:copy -Dartifact=$a -DoutputDirectory=$T/lib
done
mkdir -p $T/aar $T/gen; cd $T/lib
for f in *.aar; do d=../aar/${f%.aar}; unzip -qo $f -d $d; unzip -qo $d/classes.jar -d ../classes; done
for f in *.jar; do unzip -qo $f -d ../classes; done
cd -
sed -i -e 's/<id name=/<item type="id" name=/' -e '/android:lStar/d' $T/aar/*/res/values/values.xml
fi
P=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $T/aar/*/AndroidManifest.xml | paste -sd:)
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $(printf " -S %s" $T/aar/*/res) \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.apk -m -J $T/gen --extra-packages $P
rm $T/gen/com/example/R.java
javac -d $T/classes $(find $T/gen -name R.java)
