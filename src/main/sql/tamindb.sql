-- The law book's database, copied from assets/Database/tamindb.db on first start.
-- Build it with: sqlite3 src/main/assets/Database/tamindb.db < src/main/sql/tamindb.sql
-- tbl_cat rows are the chapters and, by position, the exam records: column 1 the exam number,
-- columns 2 and 3 the answer key (1 to 4, 9 for a dropped question) and the answers (0 for none),
-- and the four options that the answer key screen shows.
CREATE TABLE tbl_cat (_id INTEGER PRIMARY KEY, description TEXT, answer_key TEXT, answers TEXT,
    title TEXT, sort INTEGER, article_id INTEGER, cat_id INTEGER,
    option1 TEXT, option2 TEXT, option3 TEXT, option4 TEXT);
INSERT INTO tbl_cat VALUES (11, '5', '123412341234123412341234123412341234123412341234123412341234923412341234123412341234123412341234123412341234123412341234', '123412341234123412341234123412341231230012341234124123412341123412341234123412342341234123412341234100000000000000000000', 'فصل اول: کلیات', 1, 1, 11,
    'گزینه 1 سوال 1', 'گزینه 2 سوال 1', 'گزینه 3 سوال 1', 'گزینه 4 سوال 1');
INSERT INTO tbl_cat VALUES (12, '6', '123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234', '123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234', 'فصل دوم: تعهدات بیمه گر', 2, 3, 12,
    'گزینه 1 سوال 2', 'گزینه 2 سوال 2', 'گزینه 3 سوال 2', 'گزینه 4 سوال 2');

CREATE TABLE tbl_article (_id INTEGER PRIMARY KEY, cat_id INTEGER, title TEXT, text TEXT,
    article_number TEXT, sort INTEGER);
INSERT INTO tbl_article VALUES (1, 11, 'تعریف بیمه', '<b>بیمه</b> عقدی است که به موجب آن یک طرف تعهد می کند در ازای پرداخت وجه یا وجوهی از طرف دیگر، خسارت وارده بر او را جبران نماید.', '1', 1);
INSERT INTO tbl_article VALUES (2, 11, 'کتبی بودن قرارداد', 'قرارداد بیمه باید کتبی باشد و در آن تاریخ انعقاد و موضوع بیمه قید شود.', '2', 2);
INSERT INTO tbl_article VALUES (3, 12, 'تعهد بیمه گر', 'بیمه گر مکلف است پس از وقوع حادثه، خسارت را در مدت مقرر پرداخت کند.', '3', 3);
INSERT INTO tbl_article VALUES (4, 12, 'میزان خسارت', 'میزان خسارت بر اساس قیمت روز حادثه تعیین می شود.', '4', 4);

CREATE TABLE tbl_old_article (_id INTEGER PRIMARY KEY, article_id INTEGER, title TEXT, sort INTEGER);
INSERT INTO tbl_old_article VALUES (1, 1, 'متن پیشین: بیمه قراردادی است میان بیمه گر و بیمه گذار.', 1);

-- Amendments of articles, and by article_id 5 the 120 questions of exam 5 (the question in
-- description, and its four options).
CREATE TABLE tbl_corrige (_id INTEGER PRIMARY KEY, article_id INTEGER, title TEXT, description TEXT,
    sort INTEGER, option1 TEXT, option2 TEXT, option3 TEXT, option4 TEXT);
INSERT INTO tbl_corrige VALUES (1, 1, 'اصلاحیه: عبارت وجه یا وجوه به حق بیمه تغییر یافت.', '', 1, NULL, NULL, NULL, NULL);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 120)
INSERT INTO tbl_corrige (article_id, title, description, sort, option1, option2, option3, option4)
    SELECT 5, '', 'سوال ' || i || ': کدام گزینه با قانون بیمه سازگار است؟', i, 'گزینه 1 سوال ' || i, 'گزینه 2 سوال ' || i, 'گزینه 3 سوال ' || i, 'گزینه 4 سوال ' || i FROM n;

-- Remarks of articles, and by position (columns 2 and 3) the answer sheet of exam record 11 and 12.
CREATE TABLE tbl_remark (_id INTEGER PRIMARY KEY, article_id INTEGER, answer_key TEXT, answers TEXT,
    title TEXT, sort INTEGER);
INSERT INTO tbl_remark VALUES (1, 1, NULL, NULL, 'تبصره: بیمه اموال دولتی تابع مقررات خاص است.', 1);
INSERT INTO tbl_remark VALUES (2, 11, '123412341234123412341234123412341234123412341234123412341234923412341234123412341234123412341234123412341234123412341234', '123412341234123412341234123412341231230012341234124123412341123412341234123412342341234123412341234100000000000000000000', '', 1);
INSERT INTO tbl_remark VALUES (3, 12, '123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234', '123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234123412341234', '', 1);

CREATE TABLE tbl_help (_id INTEGER PRIMARY KEY, title1 TEXT, title2 TEXT, title3 TEXT, titleRest TEXT);
INSERT INTO tbl_help VALUES (1, '<b>راهنمای برنامه</b>', 'فصل ها را از صفحه اصلی باز کنید.',
    'با دکمه نشان، ماده را به علاقه مندی ها بیفزایید.',
    'در صفحه هر ماده می توانید یادداشت بنویسید، متن را به اشتراک بگذارید و اندازه و نوع قلم را تغییر دهید. جست و جو در عنوان، متن، متن پیشین، اصلاحیه و تبصره ها انجام می شود.');

CREATE TABLE tbl_notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, article_id INTEGER, text TEXT);
CREATE TABLE tbl_favs (_id INTEGER PRIMARY KEY AUTOINCREMENT, article_id INTEGER, article_title TEXT);
