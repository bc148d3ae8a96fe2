#!/usr/bin/env python3
"""Writes src/main/assets/databases/database.db: AppSchema.onCreate's statements, in its order,
at user_version 17 (DbHelper's version), so SQLiteAssetHelper copies it as it is."""
import os, re, sqlite3, sys

base = os.path.dirname(os.path.abspath(__file__)) + "/../main"
java = open(base + "/java/com/lannoren/appmakerstorenative/data/AppSchema.java").read()
constants = {}
for name, body in re.findall(r'public static final String (SQL_\w+) = (.*?);\n', java, re.S):
    constants[name] = "".join(re.findall(r'"((?:[^"\\]|\\.)*)"', body))
order = re.findall(r'db\.execSQL\((SQL_\w+)\)', java.split("public static void onCreate")[1])
out = base + "/assets/databases/database.db"
os.makedirs(os.path.dirname(out), exist_ok=True)
if os.path.exists(out):
    os.remove(out)
db = sqlite3.connect(out)
for name in order:
    db.execute(constants[name])
db.execute("PRAGMA user_version = 17")
db.commit()
db.close()
print("%s: %d statements" % (out, len(order)), file=sys.stderr)
