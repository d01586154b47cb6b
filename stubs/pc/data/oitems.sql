INSERT OR REPLACE INTO oitems (cstmid,oitem1,oitem2,oitem3,oitem4) VALUES (1002,'','ガス器具','','');
