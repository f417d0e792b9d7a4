#!/bin/bash
# 构建的一步（pom.xml 在 generate-sources 阶段调用）：解开 AAR 依赖，把 classes.jar 的类
# 放进 target/classes（测试范围的放进 target/test-classes），再用 Debian 的 aapt 把应用与 AAR 的
# 资源链接成 R 和资源包 target/resources.ap_，并写下 Robolectric 找它的 test_config.properties。
set -e
cd "$(dirname "$0")"
T=$PWD/target
rm -rf "$T/aar/x" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
res=() pkgs=()
for scope in main test; do
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for f in "$T"/aar/$scope/*.aar; do
        [ -e "$f" ] || continue
        d=$T/aar/x/$(basename "$f" .aar)
        mkdir -p "$d" && (cd "$d" && jar xf "$f")
        [ ! -f "$d/classes.jar" ] || (cd "$out" && jar xf "$d/classes.jar")
        if [ -d "$d/res" ]; then
            res+=(-S "$d/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.sy.oasys\n' \
    "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
