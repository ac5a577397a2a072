/*
 * Entry point of the UDDI registry. doPost parses the SOAP envelope, opens a connection from
 * SqlConnection and lets dispatch choose the handler by the API element's name. On the same
 * connection, a successful save_* or delete_* is then written to the change-record journal. The
 * connection is closed before the reply is sent. Any exception becomes an errno 10500
 * dispositionReport, and a failing report is sent as a SOAP fault with HTTP 500. The servlet has
 * no instance fields; each request uses its own connection.
 */
package com.pelvinor.webservice.uddi.server;

import com.pelvinor.util.NLog;
import com.pelvinor.webservice.uddi.ChangeID;
import com.pelvinor.webservice.uddi.ChangeRecord;
import com.pelvinor.webservice.uddi.Delete_Binding;
import com.pelvinor.webservice.uddi.Delete_Business;
import com.pelvinor.webservice.uddi.Delete_Service;
import com.pelvinor.webservice.uddi.Delete_TModel;
import com.pelvinor.webservice.uddi.Discard_AuthToken;
import com.pelvinor.webservice.uddi.DispositionReport;
import com.pelvinor.webservice.uddi.Do_Ping;
import com.pelvinor.webservice.uddi.Find_Binding;
import com.pelvinor.webservice.uddi.Find_Business;
import com.pelvinor.webservice.uddi.Find_RelatedBusinesses;
import com.pelvinor.webservice.uddi.Find_Service;
import com.pelvinor.webservice.uddi.Find_TModel;
import com.pelvinor.webservice.uddi.Get_AuthToken;
import com.pelvinor.webservice.uddi.Get_BindingDetail;
import com.pelvinor.webservice.uddi.Get_BusinessDetail;
import com.pelvinor.webservice.uddi.Get_ChangeRecords;
import com.pelvinor.webservice.uddi.Get_RegisteredInfo;
import com.pelvinor.webservice.uddi.Get_ServiceDetail;
import com.pelvinor.webservice.uddi.Get_TModelDetail;
import com.pelvinor.webservice.uddi.Notify_ChangeRecordsAvailable;
import com.pelvinor.webservice.uddi.OriginatingUSN;
import com.pelvinor.webservice.uddi.Result;
import com.pelvinor.webservice.uddi.Save_Binding;
import com.pelvinor.webservice.uddi.Save_Business;
import com.pelvinor.webservice.uddi.Save_Service;
import com.pelvinor.webservice.uddi.Save_TModel;
import com.pelvinor.webservice.uddi.SoapBody;
import com.pelvinor.webservice.uddi.SoapRequest;
import com.pelvinor.webservice.uddi.UddiObject;
import com.pelvinor.webservice.uddi.server.inquiry.BindingDetails;
import com.pelvinor.webservice.uddi.server.inquiry.BusinessDetails;
import com.pelvinor.webservice.uddi.server.inquiry.FindBinding;
import com.pelvinor.webservice.uddi.server.inquiry.FindBusiness;
import com.pelvinor.webservice.uddi.server.inquiry.FindRelatedBusinesses;
import com.pelvinor.webservice.uddi.server.inquiry.FindService;
import com.pelvinor.webservice.uddi.server.inquiry.FindTModel;
import com.pelvinor.webservice.uddi.server.inquiry.GetRegisteredInfo;
import com.pelvinor.webservice.uddi.server.inquiry.ServiceDetails;
import com.pelvinor.webservice.uddi.server.inquiry.TModelDetails;
import com.pelvinor.webservice.uddi.server.publish.DeleteBinding;
import com.pelvinor.webservice.uddi.server.publish.DeleteBusiness;
import com.pelvinor.webservice.uddi.server.publish.DeleteService;
import com.pelvinor.webservice.uddi.server.publish.DeleteTModel;
import com.pelvinor.webservice.uddi.server.publish.DiscardAuthToken;
import com.pelvinor.webservice.uddi.server.publish.GetAuthToken;
import com.pelvinor.webservice.uddi.server.publish.SaveBinding;
import com.pelvinor.webservice.uddi.server.publish.SaveBusiness;
import com.pelvinor.webservice.uddi.server.publish.SaveService;
import com.pelvinor.webservice.uddi.server.publish.SaveTModel;
import com.pelvinor.webservice.uddi.server.replication.DoPing;
import com.pelvinor.webservice.uddi.server.replication.GetChangeRecords;
import com.pelvinor.webservice.uddi.server.replication.GetRecords;
import com.pelvinor.webservice.uddi.server.replication.NotifyChangeRecordsAvailable;
import com.pelvinor.webservice.uddi.server.util.SqlConnection;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The UDDI registry's start: receives a SOAP request at the inquiry or publish URL, hands its
 * API element to the handler of that API over a new connection, and answers with the handler's
 * result in the SOAP body, or with a failing dispositionReport as a SOAP fault.
 */
public class UddiServlet extends HttpServlet {

    /**
     * Written as the default xmlns of every reply's root element.
     */
    static final String UDDI_NS = "urn:uddi-org:api_v2";

    /**
     * Only POST is handled here.
     */
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws IOException {
        // Assigned in both the try and the catch, so it is set once the finally block ends.
        UddiObject reply;
        // Stays null when parsing fails, so the finally block closes nothing.
        Connection con = null;
        try {
            // Parsing comes before the connection is opened, so a malformed request never opens
            // one.
            SoapBody body = new SoapRequest(request.getInputStream()).getBody();
            String api = body.getApiName();
            con = SqlConnection.getConnection();
            reply = dispatch(api, body.getApiParam(), con);
            // Journals only APIs that change data, and only when the reply is not a failing
            // report. If journal throws, the catch below replaces the handler's reply with the
            // 10500 report.
            if ((api.startsWith("save_") || api.startsWith("delete_"))
                    && !(reply instanceof DispositionReport && ((DispositionReport) reply).isFailure())) {
                journal(api, body.getApiParam(), reply, con);
            }
        } catch (Exception e) {
            NLog.ws.error("[UDDI Server] Request failed: " + e);
            // String.valueOf turns a null message into the text "null", so building the report
            // cannot itself fail.
            reply = report(10500, String.valueOf(e.getMessage()));
        } finally {
            // A failure to close is only logged, so the reply is still written.
            try {
                if (con != null) {
                    con.close();
                }
            } catch (SQLException e) {
                NLog.ws.error("[UDDI Server] Unable to close the connection: " + e.getMessage());
            }
        }
        // Set as a plain attribute because toString serialises the element exactly as it stands.
        reply.setAttribute("xmlns", UDDI_NS);
        String content = reply.toString();
        // A failing report goes inside the fault's detail element; the soapenv prefix it uses is
        // declared only on the envelope written below.
        if (reply instanceof DispositionReport && ((DispositionReport) reply).isFailure()) {
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            content = "<soapenv:Fault><faultcode>soapenv:Client</faultcode>"
                    + "<faultstring>Client Error</faultstring><detail>" + content
                    + "</detail></soapenv:Fault>";
        }
        response.setContentType("text/xml; charset=UTF-8");
        // Encoded as UTF-8 to match the charset declared in the content type and in the XML
        // declaration.
        response.getOutputStream().write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soapenv:Body>" + content + "</soapenv:Body></soapenv:Envelope>").getBytes("UTF-8"));
    }

    /**
     * Matches the API element's name case-sensitively and hands p, wrapped in that API's request
     * class, to its handler on the caller's connection. Publish handlers take the request in their
     * method call; inquiry and replication handlers take it in their constructor and then getData.
     */
    static UddiObject dispatch(String api, UddiObject p, Connection con) throws Exception {
        if (api.equals("get_authToken")) {
            return new GetAuthToken(con).getToken(new Get_AuthToken(p));
        } else if (api.equals("discard_authToken")) {
            return new DiscardAuthToken(con).discardToken(new Discard_AuthToken(p));
        } else if (api.equals("save_business")) {
            return new SaveBusiness(con).getData(new Save_Business(p));
        } else if (api.equals("save_service")) {
            return new SaveService(con).save(new Save_Service(p));
        } else if (api.equals("save_binding")) {
            return new SaveBinding(con).save(new Save_Binding(p));
        } else if (api.equals("save_tModel")) {
            return new SaveTModel(con).getData(new Save_TModel(p));
        } else if (api.equals("delete_business")) {
            return new DeleteBusiness(con).delete(new Delete_Business(p));
        } else if (api.equals("delete_service")) {
            return new DeleteService(con).delete(new Delete_Service(p));
        } else if (api.equals("delete_binding")) {
            return new DeleteBinding(con).delete(new Delete_Binding(p));
        } else if (api.equals("delete_tModel")) {
            return new DeleteTModel(con).delete(new Delete_TModel(p));
        } else if (api.equals("find_business")) {
            return new FindBusiness(new Find_Business(p), con).getData();
        } else if (api.equals("find_service")) {
            return new FindService(new Find_Service(p), con).getData();
        } else if (api.equals("find_binding")) {
            return new FindBinding(new Find_Binding(p), con).getData();
        } else if (api.equals("find_tModel")) {
            return new FindTModel(new Find_TModel(p), con).getData();
        } else if (api.equals("find_relatedBusinesses")) {
            return new FindRelatedBusinesses(new Find_RelatedBusinesses(p), con).getData();
        } else if (api.equals("get_registeredInfo")) {
            return new GetRegisteredInfo(new Get_RegisteredInfo(p), con).getData();
        } else if (api.equals("do_ping")) {
            return new DoPing(new Do_Ping(p), con).getData();
        } else if (api.equals("get_changeRecords")) {
            return new GetChangeRecords(new Get_ChangeRecords(p), con).getData();
        } else if (api.equals("notify_changeRecordsAvailable")) {
            return new NotifyChangeRecordsAvailable(new Notify_ChangeRecordsAvailable(p), con).getData();
        } else if (api.equals("get_businessDetail")) {
            return new BusinessDetails(new Get_BusinessDetail(p), con).getData();
        } else if (api.equals("get_serviceDetail")) {
            return new ServiceDetails(new Get_ServiceDetail(p), con).getData();
        } else if (api.equals("get_bindingDetail")) {
            return new BindingDetails(new Get_BindingDetail(p), con).getData();
        } else if (api.equals("get_tModelDetail")) {
            return new TModelDetails(new Get_TModelDetail(p), con).getData();
        }
        // An unknown name is answered with a 10050 report, which ErrorCodes maps to E_unsupported;
        // no exception is thrown, so it does not become a 10500.
        return report(10050, "Unsupported API: " + api);
    }

    /**
     * Writes the changes of a successful save_* or delete_* to this node's change-record journal,
     * from which get_changeRecords serves them to the other nodes.
     */
    static void journal(String api, UddiObject p, UddiObject reply, Connection con) throws Exception {
        // For example, save_service gives changeRecordNewData, delete_tModel gives
        // changeRecordHide and delete_binding gives changeRecordDelete.
        String kind = api.startsWith("save_") ? "changeRecordNewData"
                : api.equals("delete_tModel") ? "changeRecordHide" : "changeRecordDelete";
        // Built without a request; it is used only to read this node's id and to store records.
        GetRecords records = new GetRecords(null, con);
        String nodeId = records.getMyOperatorNodeId().getValue();
        // A save journals the entities its reply returns, and a delete journals the keys in its
        // request.
        for (Enumeration e = (api.startsWith("save_") ? reply : p).getChildElements(); e.hasMoreElements();) {
            UddiObject change = (UddiObject) e.nextElement();
            // Skips the credential element that requests carry; with two businessKey elements plus
            // authInfo, a delete_business writes two records.
            if (!change.getName().equals("authInfo")) {
                UddiObject data = new UddiObject(kind);
                // The new wrapper has its own document, so addElement imports a copy and leaves
                // the request or reply tree unchanged.
                data.addElement(change);
                ChangeID id = new ChangeID();
                id.setNodeID(nodeId);
                // Each record gets its own OriginatingUSN, created from the connection.
                id.setOriginatingUSN(new OriginatingUSN(con));
                ChangeRecord record = new ChangeRecord();
                record.setChangeID(id);
                record.setRecord(data);
                records.storeInChangeRecordJournal(record);
            }
        }
    }

    /**
     * Builds the failing report for both the 10500 catch in doPost and the 10050 answer of
     * dispatch.
     */
    static DispositionReport report(int errNo, String msg) {
        DispositionReport dr = new DispositionReport();
        dr.setResult(Result.getResult(errNo, msg));
        return dr;
    }
}
