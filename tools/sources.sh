#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources: copies the compiled set of src/main/java into
# target/generated-sources/set, which kotlinc and javac compile.
# $2 is the folder build/set, whose *.txt files list the set (one path a line, a file or a folder under src/main/java; # comments),
# or "all" (the -Pall profile) for every source file.
set -euo pipefail
src=$1; set_dir=$2; out=$3
rm -rf "$out"; mkdir -p "$out"
cd "$src"
if [ "$set_dir" = all ]; then
  find . -type f \( -name '*.java' -o -name '*.kt' \) -print0 | xargs -0 cp --parents -t "$out"
else
  shopt -s nullglob; cat /dev/null "$set_dir"/*.txt | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | { grep -v '^$' || true; } | while read -r p; do
    find "$p" -type f \( -name '*.java' -o -name '*.kt' \) -print0 | xargs -0 -r cp --parents -t "$out"
  done
fi
