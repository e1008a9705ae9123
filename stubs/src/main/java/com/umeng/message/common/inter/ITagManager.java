// Stand-in for Umeng push (com.umeng.message.common.inter.ITagManager).
package com.umeng.message.common.inter;

public interface ITagManager {
    class Result {
        public String status;
    }
}
