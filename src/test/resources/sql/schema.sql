drop table if exists person;
create table person (id integer primary key, name varchar(40), born date);
insert into person values (1, 'Ann', '1990-05-01'), (2, 'Bob', '1985-01-20');
create or replace function next_pk(tbl text, pk text, first_key text) returns text as $$
declare n bigint;
begin
	execute format('select coalesce(max(%I), 0) + 1 from %I', pk, tbl) into n;
	return greatest(n, first_key::bigint)::text;
end $$ language plpgsql;
create or replace function add_and_double(a integer, out total integer, out twice integer) as $$
begin total := a + 10; twice := a * 2; end $$ language plpgsql;
create or replace function bump(inout counter integer) as $$
begin counter := counter + 1; end $$ language plpgsql;
create or replace function name_of(person_id integer, out name varchar) as $$
select p.name from person p where p.id = person_id $$ language sql;
create or replace function born_of(person_id integer, out born date, out known boolean) as $$
begin select p.born into born from person p where p.id = person_id; known := found; end $$ language plpgsql;
