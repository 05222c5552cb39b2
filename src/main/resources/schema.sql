CREATE TABLE IF NOT EXISTS gg_item (
    id VARCHAR(64) NOT NULL PRIMARY KEY,
    parentid VARCHAR(64) NOT NULL,
    catid VARCHAR(64),
    code VARCHAR(64),
    name VARCHAR(255)
);

CREATE OR REPLACE PROCEDURE gg_item_count(IN p_catid VARCHAR(64), OUT p_total INT)
    SELECT COUNT(*) INTO p_total FROM gg_item WHERE catid = p_catid;
