select name from person where name in (:selectedValues) order by id
