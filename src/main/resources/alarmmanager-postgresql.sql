-- Schema of the alarm manager for PostgreSQL. Both tables take their ids from one sequence.

CREATE SEQUENCE am_AlarmObject;

CREATE TABLE am_STBAlarm (
    id BIGINT DEFAULT nextval('am_AlarmObject') PRIMARY KEY,
    state VARCHAR(32),
    ipAddress VARCHAR(255));

CREATE TABLE am_MulticastGroupAlarm (
    id BIGINT DEFAULT nextval('am_AlarmObject') PRIMARY KEY,
    state VARCHAR(32),
    multicastGroup VARCHAR(255),
    port INTEGER);
