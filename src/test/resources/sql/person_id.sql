select id from person where name = ':name'
