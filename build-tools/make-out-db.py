#!/usr/bin/env python3
"""Builds src/main/assets/db/thinkcoo_out.db (Constant.OUTDBNAME): the read-only area and school tables the app
queries, with a few plain rows so the pickers show something. Run once from the project root."""
import json
import os
import sqlite3

PATH = "src/main/assets/db/thinkcoo_out.db"
T = "com_thinkcoo_mobile_"
J = "com_calmenia_lubieducation_getjob_bean_"  # no @Table: the ORM reads the class name
YEARTERM = json.load(open("src/main/assets/json/yearterm.json", encoding="utf-8"))
TABLES = {
    T + "train_bean_AreaInfo": ["areaCode", "areaName", "parentCode", "areaLevel", "baiduCode", "proSpell",
                                "citySpell", "sortLetters"],
    T + "softschedule_bean_CityCodeInfo": ["areaCode", "areaName"],
    T + "softschedule_bean_SchoolInfo": ["schoolName", "schoolCode", "areaName", "areaCode"],
    T + "softschedule_bean_MajorInfo": ["majorName"],
    T + "softschedule_bean_DepartmentInfo": ["departmentName", "departmentCode", "schoolCode"],
    T + "softschedule_bean_YearTermInfo": ["num", "value"],
    J + "IndustryDirectionBean": ["code", "name"],
    J + "NormalJobBean": ["code", "name"],
}
ROWS = {
    T + "train_bean_AreaInfo": [
        ("11", "北京市", "0", "1", "131", "beijing", "beijing", "B"),
        ("1101", "北京市", "11", "2", "131", "beijing", "beijing", "B"),
        ("110108", "海淀区", "1101", "3", "131", "beijing", "haidian", "H"),
        ("31", "上海市", "0", "1", "289", "shanghai", "shanghai", "S"),
        ("3101", "上海市", "31", "2", "289", "shanghai", "shanghai", "S"),
        ("44", "广东省", "0", "1", "", "guangdong", "", "G"),
        ("4401", "广州市", "44", "2", "257", "guangdong", "guangzhou", "G"),
        ("4403", "深圳市", "44", "2", "340", "guangdong", "shenzhen", "S"),
    ],
    T + "softschedule_bean_CityCodeInfo": [("1101", "北京市"), ("3101", "上海市"), ("4401", "广州市"),
                                           ("4403", "深圳市")],
    T + "softschedule_bean_SchoolInfo": [
        ("北京大学", "10001", "北京市", "110108"),
        ("清华大学", "10003", "北京市", "110108"),
        ("复旦大学", "10246", "上海市", "3101"),
        ("中山大学", "10558", "广州市", "4401"),
    ],
    T + "softschedule_bean_MajorInfo": [("计算机科学与技术",), ("数学与应用数学",), ("汉语言文学",), ("临床医学",)],
    T + "softschedule_bean_DepartmentInfo": [
        ("信息科学技术学院", "1000101", "10001"), ("数学科学学院", "1000102", "10001"),
        ("计算机系", "1000301", "10003"), ("中文系", "1024601", "10246"),
    ],
    # the term wheel (YearTermAdd) gives "<学年> <学期>" from json/yearterm.json
    T + "softschedule_bean_YearTermInfo": [(y["id"] + t["id"], y["name"] + " " + t["name"])
                                           for y in YEARTERM["first"] for t in YEARTERM["second"]],
    J + "IndustryDirectionBean": [("01", "计算机/互联网"), ("02", "教育/培训"), ("03", "金融/银行"), ("04", "建筑/房地产")],
    # a position's code starts with its industry's code
    J + "NormalJobBean": [("0101", "软件工程师"), ("0102", "测试工程师"), ("0201", "教师"), ("0202", "培训讲师"),
                          ("0301", "会计"), ("0401", "建筑设计师")],
}

if os.path.exists(PATH):
    os.remove(PATH)
db = sqlite3.connect(PATH)
for table, columns in TABLES.items():
    db.execute('CREATE TABLE "%s" ("id" INTEGER PRIMARY KEY AUTOINCREMENT, %s)'
               % (table, ", ".join('"%s" TEXT' % c for c in columns)))
    db.executemany('INSERT INTO "%s" (%s) VALUES (%s)' % (table, ", ".join(columns), ", ".join("?" * len(columns))),
                   ROWS[table])
db.commit()
db.close()
