package com.ixvetor.jstudy.bean.growth

/**
 * An entry of grow/getEntryRecordByUserId; no field of it is read.
 */
class GrowthRecord {
}
