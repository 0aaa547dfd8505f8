#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (exec-maven-plugin).
# Args: <basedir> <build dir> [extra R packages, colon-separated: full R classes for app packages
#       whose R.java is neither committed nor the manifest package's]
#  1. unzips every AAR that maven-dependency-plugin copied, and its classes.jar (+ libs/*.jar)
#     into target/classes (test-only AARs into target/aar-test-classes, which surefire adds)
#  2. compiles src/main/res and each AAR's res/ with aapt2 (Debian package aapt), links them
#     against Debian's framework-res.apk (API 29) into target/resources.ap_ (+ assets) and
#     writes R.java for the app package
#  3. writes a trimmed R.java for each library package (the symbols of the AAR's R.txt, with
#     the final ids), as the Android Gradle plugin does
#  4. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
B=$1 T=$2 EXTRA_APP_PACKAGES=${3:-}
FW=/usr/share/android-framework-res/framework-res.apk
for tool in aapt2 unzip awk; do
  command -v $tool >/dev/null || { echo "android-res.sh: missing $tool: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "android-res.sh: missing $FW: apt-get install -y android-framework-res" >&2; exit 1; }
MANIFEST=$B/src/main/AndroidManifest.xml
APK=$T/resources.ap_
GEN=$T/generated-sources/r
FLAT=$T/res-compiled
stale() { [ ! -e "$1" ] || [ -n "$(find "${@:2}" -newer "$1" -print -quit 2>/dev/null)" ]; } # out missing or older than an input?

# --- 1. AARs -> directories, classes -------------------------------------------------------
extract() { # <dir with *.aar> <classes dest>
  local src=$1 dest=$2 a d j
  [ -d "$src" ] || return 0
  mkdir -p "$dest"
  for a in "$src"/*.aar; do
    d=${a%.aar}
    stale "$d/.done" "$a" || continue
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"   # keep META-INF/*.kotlin_module: kotlinc needs them
    done
    touch "$d/.done"
  done
  rm -f "$dest/META-INF/MANIFEST.MF"
}
extract "$T/aars" "$T/classes"
extract "$T/aars-test" "$T/aar-test-classes"

# --- 2. aapt2 compile + link ------------------------------------------------------------------
mkdir -p "$FLAT"
OVERLAYS=()
for d in "$T"/aars/*/res; do
  [ -d "$d" ] || continue
  z=$FLAT/$(basename "$(dirname "$d")").zip
  stale "$z" "$d" && aapt2 compile --dir "$d" -o "$z"
  OVERLAYS+=(-R "$z")             # libraries: lowest priority first
done
stale "$FLAT/app.zip" "$B/src/main/res" && aapt2 compile --dir "$B/src/main/res" -o "$FLAT/app.zip"
OVERLAYS+=(-R "$FLAT/app.zip")    # the app's own resources win over the libraries'
ASSETS=()
[ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)

# Ids to keep: every int field of every hand-committed R.java under src/main/java becomes a line
# "app.pkg:type/name = 0x7f......" of aapt2's --stable-ids file (styleable arrays are skipped).
# A name committed with two different ids is an error.
STABLE=$T/stable-ids.txt
COMMITTED_R=$(find "$B/src/main/java" -name R.java 2>/dev/null | sort)
if stale "$STABLE" $COMMITTED_R "$MANIFEST"; then
  # shellcheck disable=SC2086
  awk -v pkg="$APP_PKG" '
    function hex(s,  i, n) { s = tolower(substr(s, 3)); for (i = 1; i <= length(s); i++) n = n * 16 + index("0123456789abcdef", substr(s, i, 1)) - 1; return n }
    /class [A-Za-z_]+[ \t]*\{/ { match($0, /class [A-Za-z_]+/); cls = substr($0, RSTART + 6, RLENGTH - 6) }
    cls != "R" && cls != "styleable" && /static (final )?int [A-Za-z0-9_]+[ \t]*=[ \t]*(0x[0-9a-fA-F]+|[0-9]+)[ \t]*;/ {
      match($0, /int [A-Za-z0-9_]+/); name = substr($0, RSTART + 4, RLENGTH - 4)
      match($0, /=[ \t]*(0x[0-9a-fA-F]+|[0-9]+)/); v = substr($0, RSTART + 1, RLENGTH - 1); gsub(/[ \t]/, "", v)
      id = (v ~ /^0x/) ? sprintf("0x%08x", hex(v)) : sprintf("0x%08x", v + 0)
      key = pkg ":" cls "/" name
      if (key in ids && ids[key] != id) { printf "conflicting ids for %s: %s and %s (%s)\n", key, ids[key], id, FILENAME > "/dev/stderr"; bad = 1 }
      ids[key] = id
    }
    END { for (k in ids) print k " = " ids[k]; exit bad }' $COMMITTED_R | sort > "$STABLE.tmp"
  mv "$STABLE.tmp" "$STABLE"
fi

if stale "$APK" "$FLAT" "$MANIFEST" "$STABLE" ${ASSETS[1]:+"${ASSETS[1]}"}; then
  rm -rf "$GEN"; mkdir -p "$GEN"
  aapt2 link -o "$APK" -I "$FW" --manifest "$MANIFEST" "${ASSETS[@]}" \
    --auto-add-overlay --no-version-vectors --stable-ids "$STABLE" --warn-manifest-validation \
    --java "$GEN" ${EXTRA_APP_PACKAGES:+--extra-packages "$EXTRA_APP_PACKAGES"} \
    --output-text-symbols "$T/R.txt" "${OVERLAYS[@]}"

  # a committed R.java wins over a generated one (e.g. when the manifest package's R is committed)
  for r in $COMMITTED_R; do rm -f "$GEN/${r#"$B/src/main/java/"}"; done

  # every committed id must have come out as committed; names not in the resources are reported
  awk -v pkg="$APP_PKG" '
    FNR == NR { split($1, a, ":"); want[a[2]] = $3; next }
    $1 == "int" && (($2 "/" $3) in want) { got[$2 "/" $3] = $4 }
    END {
      for (k in want) if (!(k in got)) missing++
      else if (got[k] != want[k]) { printf "android-res.sh: %s is %s, committed as %s\n", k, got[k], want[k] > "/dev/stderr"; bad = 1 }
      if (missing) printf "android-res.sh: %d committed ids name no resource (first: see target/stable-ids.txt)\n", missing > "/dev/stderr"
      exit bad
    }' "$STABLE" "$T/R.txt"

  # --- 3. trimmed R.java per library package ------------------------------------------------
  for rtxt in "$T"/aars/*/R.txt; do
    [ -s "$rtxt" ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$(dirname "$rtxt")/AndroidManifest.xml" | head -n1)
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] || continue
    out=$GEN/${pkg//.//}/R.java
    [ -e "$out" ] && continue      # two AARs with one package: first one wins
    [ -e "$B/src/main/java/${pkg//.//}/R.java" ] && continue   # committed
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$pkg" '
      FNR == NR { want[$2 " " $3] = 1; next }            # library R.txt: which symbols
      {
        type = $2; name = $3
        if (type == "styleable" && $1 == "int") {          # index into a styleable array
          ok = 0
          for (k in want) if (k ~ /^styleable / && index(name, substr(k, 11) "_") == 1) { ok = 1; break }
          if (!ok) next
        } else if (!((type " " name) in want)) next
        val = $4; for (i = 5; i <= NF; i++) val = val " " $i
        if (!(type in seen)) { seen[type] = 1; order[++n] = type }
        decl = ($1 == "int[]") ? "public static final int[] " name " = " val ";" : "public static final int " name " = " val ";"
        body[type] = body[type] "    " decl "\n"
      }
      END {
        printf "package %s;\n\npublic final class R {\n", pkg
        for (i = 1; i <= n; i++) printf "  public static final class %s {\n%s  }\n", order[i], body[order[i]]
        print "}"
      }' "$rtxt" "$T/R.txt" > "$out"
  done
fi

# --- 4. Robolectric build-system config --------------------------------------------------------
CFG=$T/test-classes/com/android/tools
mkdir -p "$CFG"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$APP_PKG
PROPS
