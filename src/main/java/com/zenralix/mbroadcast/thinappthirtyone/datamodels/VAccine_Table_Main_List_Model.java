package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class VAccine_Table_Main_List_Model {
}
