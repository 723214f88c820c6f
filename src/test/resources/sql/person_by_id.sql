select id, name from person where id = :id
