-- Run after Hibernate has made the mapped tables: what no entity maps but the code's SQL uses.
-- Every statement can run again on a database that has it already.

-- SpChargeService inserts charge records without an id: the day tables take it from the sequence.
ALTER TABLE sms_charge_record ALTER COLUMN id SET DEFAULT nextval('sms_charge_record_id_seq');

-- J24/J25: MmsSmsPackageService.save writes mms_package.sended_count; VoiceSmsService writes voice_sms_mt.mdn and province_id.
ALTER TABLE mms_package ADD COLUMN IF NOT EXISTS sended_count integer;
ALTER TABLE voice_sms_mt ADD COLUMN IF NOT EXISTS mdn integer;
ALTER TABLE voice_sms_mt ADD COLUMN IF NOT EXISTS province_id integer;

-- J31/J33: channels and SPs of a monitor user (Channel/SpCommitStatDao.findAllInfoByUserId), sales manager of a customer (SmsService.querySaleManager).
CREATE TABLE IF NOT EXISTS sms_channel_ref_monitor (user_id integer, channel_id integer);
CREATE TABLE IF NOT EXISTS sms_sp_ref_monitor (user_id integer, sp_id integer);
CREATE TABLE IF NOT EXISTS app_user_info (id integer PRIMARY KEY, app_manager_id varchar(255));
