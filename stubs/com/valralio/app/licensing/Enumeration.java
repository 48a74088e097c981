// Stand-in for the licence checker SDK's enumerations, with the members AlcPlugin uses.
package com.valralio.app.licensing;

public class Enumeration {
    public enum HandleError {
        ERROR_DATA_PARSING(1);

        private final int code;

        HandleError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public enum PolicyType {
        Flexible
    }
}
