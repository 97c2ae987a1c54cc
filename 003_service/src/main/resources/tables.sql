-- Run after Hibernate has made the mapped tables: what no entity maps but the code's SQL uses.
-- Every statement can run again on a database that has it already.

-- SpChargeService inserts charge records without an id: the day tables take it from the sequence.
ALTER TABLE sms_charge_record ALTER COLUMN id SET DEFAULT nextval('sms_charge_record_id_seq');
