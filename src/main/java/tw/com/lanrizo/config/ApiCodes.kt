package tw.com.lanrizo.config

interface ApiCodes {

    /**
     * postDataCode 代碼：ApiTools.handleResponse 依 HTTP 狀態與回應內容放入每個回應。
     * Each code has its own value; none is 0, so a missing postDataCode (optInt gives 0) matches
     * no code.
     */
    object PostDataCodes {
        // status "success" with data
        fun success() = 1
        // status "success" with empty data or an empty item list
        fun noData() = 2
        // any other status
        fun failure() = 3
        // HTTP 4xx
        fun clientError() = 4
        // HTTP 5xx
        fun serverError() = 5
        // no network, timeout or a body that is not JSON (httpCode 0)
        fun networkError() = 6
        // any other HTTP status
        fun unknownError() = 7
    }

}
