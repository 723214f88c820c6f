insert into person (id, name) values (:id, :name)
