-- 内嵌调度中心的表结构，适用于 MySQL/MariaDB 及 H2（MODE=MySQL）

CREATE TABLE IF NOT EXISTS xxl_job_info (
  id int NOT NULL AUTO_INCREMENT,
  job_group int NOT NULL,
  job_desc varchar(255) NOT NULL,
  add_time datetime,
  update_time datetime,
  author varchar(64),
  alarm_email varchar(255),
  alarm_id varchar(64),
  schedule_type varchar(50) NOT NULL DEFAULT 'NONE',
  schedule_conf varchar(128),
  misfire_strategy varchar(50) NOT NULL DEFAULT 'DO_NOTHING',
  executor_route_strategy varchar(50),
  executor_handler varchar(255),
  executor_param varchar(512),
  executor_block_strategy varchar(50),
  executor_timeout int NOT NULL DEFAULT 0,
  executor_fail_retry_count int NOT NULL DEFAULT 0,
  glue_type varchar(50) NOT NULL,
  glue_source text,
  glue_remark varchar(128),
  glue_updatetime datetime,
  child_jobid varchar(255),
  trigger_status tinyint NOT NULL DEFAULT 0,
  trigger_last_time bigint NOT NULL DEFAULT 0,
  trigger_next_time bigint NOT NULL DEFAULT 0,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS xxl_job_log (
  id bigint NOT NULL AUTO_INCREMENT,
  job_group int NOT NULL,
  job_id int NOT NULL,
  executor_address varchar(255),
  executor_handler varchar(255),
  executor_param varchar(512),
  executor_sharding_param varchar(20),
  executor_fail_retry_count int NOT NULL DEFAULT 0,
  trigger_time datetime,
  trigger_code int NOT NULL DEFAULT 0,
  trigger_msg text,
  handle_time datetime,
  handle_code int NOT NULL DEFAULT 0,
  handle_msg text,
  alarm_status tinyint NOT NULL DEFAULT 0,
  PRIMARY KEY (id),
  KEY I_trigger_time (trigger_time),
  KEY I_handle_code (handle_code)
);

CREATE TABLE IF NOT EXISTS xxl_job_logglue (
  id int NOT NULL AUTO_INCREMENT,
  job_id int NOT NULL,
  glue_type varchar(50),
  glue_source text,
  glue_remark varchar(128) NOT NULL,
  add_time datetime,
  update_time datetime,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS xxl_job_group (
  id int NOT NULL AUTO_INCREMENT,
  app_name varchar(64) NOT NULL,
  title varchar(64) NOT NULL,
  address_type tinyint NOT NULL DEFAULT 0,
  address_list text,
  update_time datetime,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS xxl_job_alarm (
  id bigint NOT NULL AUTO_INCREMENT,
  type varchar(64) NOT NULL,
  receivers varchar(1024),
  content text,
  repeat_count int NOT NULL DEFAULT 1,
  PRIMARY KEY (id)
);
