/*
 * Collects the filter terms for one named column and turns them into a SQL WHERE fragment or into
 * readable descriptions. Three parallel vectors hold each term's operator, its already formatted
 * target text and an optional type tag. Every add and remove touches all three at the same index,
 * so they stay the same length. A range is stored as two consecutive RANGE entries, which
 * removeOperation, unDo and getOperations treat as one term. Subclasses validate and format
 * targets before calling addItem here.
 */
package REUSER.MakeWhere;

import REUSER.reuser;

import java.util.Vector;

abstract class DatabaseField
{
    private Vector operation;
    private Vector operationTarget;
    private Vector operationType;
    /**
     * Position in this table is the bucket index getQuery uses: 0 LIKE, 2 =, 3 and 4 the upper
     * bounds, 5 and 6 the lower bounds, 1 and 7 the negated tests, 8 RANGE.
     */
    private static final String operations[] = 
      {"LIKE", "NOT LIKE", "=", "<=", "<", ">=", ">", "!=", "RANGE"};
    private String type;
    private String name;
    private String description;

    void removeItem(int index)
    {
        operation.removeElementAt(index);
        operationTarget.removeElementAt(index);
        operationType.removeElementAt(index);
    }

    void removeOperation(int index)
    {
        if(index<0)
        {
            reuser.abort("DatabaseField:removeOperation",
                "index<0 " + index);
        }
        // count tracks logical terms while i walks entries, and a RANGE advances i one extra step
        // to skip its second end; an index past the last term removes nothing.
        int count = 0;
        int i = 0;
        while(i<operation.size())
        {
            if(count==index)
            {
                // a range occupies two consecutive entries
                if(operation.elementAt(i).equals("RANGE")) removeItem(i);
                removeItem(i);
                break;
            }
            if(operation.elementAt(i).equals("RANGE")) i++;
            count++;
            i++;
        }
    }

    String[] getOperations()
    {
        int size = operation.size();
        if(size==0) return null;
        int i;
        int num_range = 0;
        for(i=0; i<size; i++)
        {
            if(operation.elementAt(i).equals("RANGE")) num_range++;
        }
        // Each range counts once: with entries =, RANGE, RANGE, size 3 minus 2/2 gives 2 terms.
        int num_actual_ops = size-num_range/2;
        String result[] = new String[num_actual_ops];
        i = 0;
        for(int j=0; j<num_actual_ops; j++)
        {
            String oper = (String)operation.elementAt(i);
            String val1 = (String)operationTarget.elementAt(i);
            if(oper.equals("RANGE"))
            {
                String val2 = (String)operationTarget.elementAt(i+1);
                result[j] = name + " BETWEEN " + val1 + " AND " + val2;
                i++;
            }
            else if(oper.indexOf("LIKE")>=0)
            {
                // Only targets tagged "pattern" show the raw LIKE operator. Others read as
                // contains or doesn't contain, with the first and last characters cut off; these
                // are the quotes a character field adds.
                if("pattern".equals(operationType.elementAt(i)))
                {
                    result[j] = name + " " +oper + " " + val1;
                }
                else
                {
                    String oper2;
                    if(oper.equals("LIKE")) oper2 = " contains ";
                    else oper2 = " doesn't contain ";
                    result[j] = name + oper2 +
                      val1.substring(1, val1.length()-1);
                }
            }
            else
            {
                result[j] = name + " " + oper + " " + val1;
            }
            i++;
        }
        return result;
    }

    String getName()
    {
        return name;
    }

    void clear()
    {
        operation.removeAllElements();
        operationTarget.removeAllElements();
        operationType.removeAllElements();
    }

    abstract void addRange(String val1, String val2);
    abstract String getTypeName();

    void unDo()
    {
        int size = operation.size();
        // Undoing a range must drop both ends, so the second RANGE entry goes first and the first
        // then falls to the general removal.
        if(size>0 && operation.lastElement().equals("RANGE"))
        {
            removeItem(size-1);
            size--;
        }
        if(size>0) removeItem(size-1);
    }

    String getQuery() throws IllegalArgumentException
    {
        String afterOr = "";
        StringBuffer query1 = new StringBuffer(100);
        StringBuffer query2 = new StringBuffer(100);
        // node buckets targets by their operator's index in operations, so insertion order
        // survives only within a bucket; range ends stay paired because they arrive consecutively.
        Vector[] node = new Vector[operations.length];
        if(operation.size()==0) return "";
        for(int i=0; i<operations.length; i++)
            node[i] = new Vector(2, 2);
        for(int i=0; i<operation.size(); i++)
        {
            String op = (String)operation.elementAt(i);
            int j;
            for(j=0; (j<operations.length); j++)
            {
                if(op.equals(operations[j])) break;
            }
            if(j>=operations.length)
            {
                reuser.abort("DatabaseField:getQuery",
                    "Bad op: " + op);
            }
            node[j].addElement(operationTarget.elementAt(i));
        }
        // At most one of <= and < and at most one of >= and > may be present, otherwise
        // IllegalArgumentException is thrown.
        if((node[3].size()+node[4].size())>1)
            throw new IllegalArgumentException("Too Many <");
        if((node[5].size()+node[6].size())>1)
            throw new IllegalArgumentException("Too Many >");
        // The positive tests are OR-ed inside parentheses; afterOr2 starts as a single space so
        // the first term gets no connective.
        query1.append("(");
        String afterOr2 = " ";
        int[] logical1 = { 0, 3, 4, 5, 6 };
        for(int i=0; i<logical1.length; i++)
        {
            int j = logical1[i];
            for(int k=0; k<node[j].size(); k++)
            {
                query1.append(afterOr2);
                afterOr2 = " or ";
                query1.append(name);
                query1.append(" ");
                query1.append(operations[j]);
                query1.append(" ");
                query1.append(node[j].elementAt(k));
            }
        }
        for(int i=0; i<node[8].size(); i+=2)
        {
            query1.append(afterOr2);
            afterOr2 = " or ";
            query1.append(name);
            query1.append(" BETWEEN ");
            query1.append(node[8].elementAt(i));
            query1.append(" AND ");
            query1.append(node[8].elementAt(i+1));
        }
        // Several equality targets collapse into one in list: = 1 and = 2 give name in (1, 2).
        if(node[2].size()>0)
        {
            query1.append(afterOr2);
            afterOr2 = " or ";
            if(node[2].size()==1)
            {
                query1.append(name);
                query1.append(" = ");
                query1.append(node[2].elementAt(0));
            }
            else
            {
                query1.append(name);
                query1.append(" in (");
                for(int i=0; i<node[2].size(); i++)
                {
                    if(i>0) query1.append(", ");
                    query1.append(node[2].elementAt(i));
                }
                query1.append(")");
            }
        }
        query1.append(")");
        // NOT LIKE and != terms are AND-ed after the group, each excluding its value.
        int[] logical2 = { 1, 7 };
        for(int i=0; i<logical2.length; i++)
        {
            int j = logical2[i];
            for(int k=0; k<node[j].size(); k++)
            {
                query2.append(afterOr);
                afterOr = " and ";
                query2.append(name);
                query2.append(" ");
                query2.append(operations[j]);
                query2.append(" ");
                query2.append(node[j].elementAt(k));
            }
        }
        // An empty group is just "()", length 2, so it is dropped. Example: = 1, = 2, != 3 on x
        // gives "( x in (1, 2)) and x != 3".
        if((query1.length()>2) && (query2.length()>0))
        {
            return query1.toString() + " and " + query2.toString();
        }
        else if(query1.length()>2)
        {
            return query1.toString();
        }
        else
        {
            return query2.toString();
        }
    }

    void addItem(String op, String target, String type)
    {
        // Operators are stored uppercased, so "like" matches LIKE here and in getQuery; the type
        // tag is stored as given, may be null, and only getOperations reads it.
        String my_op = op.toUpperCase();
        int i;
        for(i=0; i<operations.length; i++)
        {
            if(my_op.equals(operations[i])) break;
        }
        if(i>=operations.length)
        {
            reuser.abort("DatabaseField:addItem",
                "Bad operation: " + op);
        }
        operation.addElement(my_op);
        operationTarget.addElement(target);
        operationType.addElement(type);
    }

    DatabaseField(
        String name,
        String type,
        String description)
    {
        this.name = name;
        this.description = description;
        if( !type.equals("C") && !type.equals("D") && !type.equals("I") &&
            !type.equals("F") )
        {
            reuser.abort("DatabaseField:Constructor",
                "Bad type: " + type);
        }
        this.type = type;
        operation = new Vector(3, 3);
        operationTarget = new Vector(3, 3);
        operationType = new Vector(3, 3);
    }

    protected DatabaseField() {}
}
